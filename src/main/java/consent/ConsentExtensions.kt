/*
 * Derives values from the app configuration through extension members on its nested types: a
 * country code, two consent durations, essential purposes matched against custom purposes, custom
 * vendor ID prefixing, deny-button style, and a cutoff date. The getters recompute from the
 * current config fields on every read. prefixCustomVendors is the only member that changes state,
 * rewriting the vendor objects in place.
 */
package consent

import app.theme.color.ColorParser
import app.config.AppConfiguration.App
import app.config.AppConfiguration.App.Vendors
import app.config.AppConfiguration.App.Vendors.IABVendors
import app.config.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction
import app.config.AppConfiguration.Notice
import app.config.AppConfiguration.Notice.DenyOptions
import app.config.AppConfiguration.Notice.NoticePosition
import app.config.AppConfiguration.Preferences
import app.config.AppConfiguration.Theme
import app.config.AppConfiguration.User
import io.didomi.sdk.Vendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Date
import java.util.Locale
import app.text.DateFormatter
import utils.normalizeCategories
import utils.toLongOrDefault
import app.consent.switches.RegexTextUtils

// Falls back to "AA" when the configured country is not accepted
val App.upperCaseCountry: String get() = if (RegexTextUtils.isLanguagePattern(country)) country.uppercase(Locale.ENGLISH) else "AA"

// Duration may be configured as a number or as a string; non-positive values fall back to the default
val App.cookieMaxAge: Long get() = (when (consentDuration) {
    is Number -> (consentDuration as Number).toLong()
    is String -> (consentDuration as String).toLongOrDefault(31622400L)
    else -> 31622400L
}).takeIf { it > 0 } ?: 31622400L

/**
 * Converts the same way as cookieMaxAge but falls back to -1, so a value of 0 or -5 gives -1 and
 * callers see either a positive value or -1.
 */
val App.cookieExpiry: Long get() = (when (deniedConsentDuration) {
    is Number -> (deniedConsentDuration as Number).toLong()
    is String -> (deniedConsentDuration as String).toLongOrDefault(-1L)
    else -> -1L
}).takeIf { it > 0 } ?: -1L

/**
 * Keeps the essential purpose IDs that match some custom purpose ID, in essentialPurposes order
 * with duplicates kept; essential [a, b] against custom [b, c] gives [b].
 */
val App.matchingPurposeIds: List<String> get() {
    return essentialPurposes.filter {
        customPurposes.any { p ->
            p.id == it
        }
    }
}

// Custom vendor IDs get the "c:" prefix and the "custom" namespace once
fun Vendors.prefixCustomVendors(): Set<Vendor> {
    // Changes the Vendor objects held in custom, so the returned set is the same instance with
    // updated IDs.
    custom.forEach {
        // IDs that already carry the prefix are skipped, so repeated calls change nothing and
        // those vendors keep their namespace.
        if(it.id.startsWith("c:")) return@forEach
        it.id = "c:" + it.id
        it.namespace = "custom"
    }
    return custom
}

val IABVendors.fullyConsented: Boolean get() = enabled && gvlUpdated

/**
 * A null version gives false.
 */
fun IABVendors.hasStatusCode(statusCode: Int): Boolean = version?.equals(statusCode) == true

val IABVendors.PublisherRestriction.statusType: PublisherRestriction.RestrictionType get() {
    return PublisherRestriction.RestrictionType.fromValue(restrictionType)
}

/**
 * Explicit deny options win. Otherwise only an optin notice not shown as a link gets a button,
 * PRIMARY when denyAsPrimary is set and SECONDARY otherwise, and every other case is NONE.
 */
val Notice.consentType: DenyOptions.DenyButton get() {
    return denyOptions?.toConsentMode() ?: when {
        type == "optin" && !denyAsLink -> if(denyAsPrimary) DenyOptions.DenyButton.PRIMARY else DenyOptions.DenyButton.SECONDARY
        else -> DenyOptions.DenyButton.NONE
    }
}

/**
 * Reads only the cross flag of the deny options, and is false when there are no deny options.
 */
val Notice.hasActiveConsent: Boolean get() {
    return denyOptions?.cross ?: false
}

/**
 * Prefers denyOptions.link. Without deny options it falls back to denyAsLink for optin notices and
 * to false for any other type.
 */
val Notice.isConsentGiven: Boolean get() {
    return denyOptions?.link ?: ((denyAsLink)).takeIf { type == "optin" } ?: false
}

val Notice.legitimateInterestType: NoticePosition get() {
    return NoticePosition.fromValue(positionAsString)
}

fun DenyOptions.toConsentMode(): DenyOptions.DenyButton {
    return DenyOptions.DenyButton.fromValue(buttonAsString)
}

val Theme.linkType: String? get() {
    return ColorParser.getContrastColor(color)
}

val Preferences.normalizedCategories: List<PurposeCategory> get() {
    return purposeCategories.normalizeCategories()
}

/**
 * Yields the parsed ignore-consent-before date only when the string is non-blank and the date lies
 * in the past. A null, blank or future value gives null.
 */
val User.parsedSyncCurrentDate: Date? get() {
    if (ignoreConsentBeforeAsString.isNullOrBlank()) return null
    val date = DateFormatter.parseIso(ignoreConsentBeforeAsString)
    if (!DateFormatter.isPast(date)) return null
    return date
}
