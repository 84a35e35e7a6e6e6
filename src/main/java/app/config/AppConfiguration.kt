/*
 * Describes the app's consent configuration as a tree of nested Kotlin data classes that Gson
 * fills from JSON, mapping each JSON key through @SerializedName. Nearly every constructor
 * parameter has a default, so a missing key or section falls back to a built-in value rather than
 * failing. Choice-like settings are stored as raw strings. Companion fromValue functions turn
 * those strings into enums, case-insensitively, and any unrecognised text maps to a fallback
 * constant. A few properties are mutable vars, so code holding a shared instance can change them
 * after parsing.
 */
package app.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.CustomPurpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.GoogleConfig
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Locale

/**
 * Every section defaults to its own all-default instance. On the JVM this gives the class a
 * no-argument constructor, so Gson can build it and keep these defaults for any keys the JSON
 * omits. The texts map is nested: an outer string key selects an inner map of string to string.
 */
data class AppConfiguration(
    @SerializedName("app") val app: App = App(),
    @SerializedName("languages") val languages: Languages = Languages(),
    @SerializedName("notice") val notice: Notice = Notice(),
    @SerializedName("preferences") val preferences: Preferences = Preferences(),
    @SerializedName("sync") val sync: SyncConfiguration = SyncConfiguration(),
    @SerializedName("texts") val textsConfiguration: Map<String, Map<String, String>> = mapOf(),
    @SerializedName("theme") val theme: Theme = Theme(),
    @SerializedName("user") val user: User = User()
) {

    /**
     * consentDuration and deniedConsentDuration are typed Any, so JSON may hold a number or a
     * string there. Gson reads an untyped JSON number as a Double, so 86400 arrives as 86400.0
     * rather than the Long defaults shown here, and readers must handle each type. country is a
     * var, so it can be changed in place after parsing.
     */
    data class App(
        @SerializedName("name") val name: String = "",
        @SerializedName("privacyPolicyURL") val privacyPolicyURL: String = "",
        @SerializedName("vendors") val vendors: Vendors = Vendors(),
        @SerializedName("gdprAppliesGlobally") val gdprAppliesGlobally: Boolean = true,
        @SerializedName("gdprAppliesWhenUnknown") val gdprAppliesWhenUnknown: Boolean = true,
        @SerializedName("customPurposes") val customPurposes: List<CustomPurpose> = listOf(),
        @SerializedName("essentialPurposes") val essentialPurposes: List<String> = listOf(),
        @SerializedName("consentDuration") val consentDuration: Any = 31_622_400L, // 366 days in seconds
        @SerializedName("deniedConsentDuration") val deniedConsentDuration: Any = -1L,
        @SerializedName("logoUrl") val logoUrl: String = "",
        @SerializedName("shouldHideDidomiLogo") val shouldHideDidomiLogo: Boolean = false,
        @SerializedName("country") var country: String = "AA",
        @SerializedName("deploymentId") val deploymentId: String? = null,
        @SerializedName("countryDetectionDisabled") val countryDetectionDisabled: Boolean = false,
        @SerializedName("legIntToggleEnabled") val legIntToggleEnabled: Boolean = true
    ) {

        /**
         * didomi and custom are Sets, so repeated JSON entries collapse to one element.
         * googleConfig stays null unless the "google" key is present.
         */
        data class Vendors(
            @SerializedName("iab") val iab: IABVendors = IABVendors(),
            @SerializedName("didomi") val didomi: Set<String> = setOf(),
            @SerializedName("google") val googleConfig: GoogleConfig? = null,
            @SerializedName("custom") val custom: Set<Vendor> = setOf()
        ) {
            /**
             * updateGVLTimeout defaults to 0 and version to null when the JSON leaves them out.
             * include and exclude are sets of string ids.
             */
            data class IABVendors(
                @SerializedName("all") val all: Boolean = true,
                @SerializedName("requireUpdatedGVL") val requireUpdatedGVL: Boolean = true,
                @SerializedName("updateGVLTimeout") val updateGVLTimeout: Int = 0,
                @SerializedName("include") val include: Set<String> = setOf(),
                @SerializedName("exclude") val exclude: Set<String> = setOf(),
                @SerializedName("version") val version: Int? = null,
                @SerializedName("enabled") val enabled: Boolean = true,
                @SerializedName("restrictions") val restrictions: List<PublisherRestriction> = listOf()
            ) {

                /**
                 * This is declared in the class body, not in the constructor, so it is left out of
                 * equals, hashCode, toString and copy. A copy() therefore comes back with true
                 * here, and with false for cacheDisabled, whatever the source instance held.
                 */
                var gvlUpdated: Boolean = true

                /** Set by ConfigLoader when the default remote configuration is used: vendor-list downloads then skip the bundled fallback. */
                var cacheDisabled: Boolean = false

                /**
                 * Unlike its enclosing classes, no parameter has a default, so there is no
                 * no-argument constructor. Each field is expected to come from the JSON.
                 * restrictionType stays a String, and RestrictionType.fromValue converts it.
                 */
                data class PublisherRestriction(
                    @SerializedName("id") var id: String,
                    @SerializedName("purposeId") var purposeId: String,
                    @SerializedName("vendors") var vendors: RestrictionVendors?,
                    @SerializedName("restrictionType") var restrictionType: String
                ) {

                    /**
                     * typeAsString defaults to "unknown", so a missing "type" key resolves to
                     * UNKNOWN.
                     */
                    data class RestrictionVendors(
                        @SerializedName("type")
                        val typeAsString: String = RestrictionVendorsType.UNKNOWN.value,
                        @SerializedName("ids") val ids: Set<String> = setOf()
                    ) {
                        /**
                         * The enum is resolved on first access and then cached. Because
                         * typeAsString is a val, the cached result cannot go stale.
                         */
                        val type by lazy {
                            RestrictionVendorsType.fromValue(this.typeAsString)
                        }

                        enum class RestrictionVendorsType(val value: String) {
                            ALL("all"),
                            LIST("list"),
                            UNKNOWN("unknown");

                            companion object {
                                /**
                                 * The input is lowercased with Locale.ENGLISH so the result does
                                 * not depend on the device locale. For example, "LIST" becomes
                                 * "list" and maps to LIST, while "some" maps to UNKNOWN.
                                 */
                                fun fromValue(value: String) = when (value.lowercase(Locale.ENGLISH)) {
                                    ALL.value -> ALL
                                    LIST.value -> LIST
                                    else -> UNKNOWN
                                }
                            }
                        }
                    }

                    enum class RestrictionType(val value: String) {
                        ALLOW("allow"),
                        DISALLOW("disallow"),
                        REQUIRE_CONSENT("req-consent"),
                        REQUIRE_LI("req-li"),
                        UNKNOWN("unknown");

                        companion object {
                            /**
                             * The match is case-insensitive on the hyphenated JSON form. For
                             * example, "Req-LI" becomes "req-li" and maps to REQUIRE_LI, while an
                             * empty string maps to UNKNOWN.
                             */
                            fun fromValue(value: String) = when (value.lowercase(Locale.ENGLISH)) {
                                ALLOW.value -> ALLOW
                                DISALLOW.value -> DISALLOW
                                REQUIRE_CONSENT.value -> REQUIRE_CONSENT
                                REQUIRE_LI.value -> REQUIRE_LI
                                else -> UNKNOWN
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * enabled defaults to an empty set, and defaultLanguage to "en".
     */
    data class Languages(
        @SerializedName("enabled") val enabled: Set<String> = setOf(),
        @SerializedName("default") val defaultLanguage: String = "en"
    )

    /**
     * daysBeforeShowingAgain is a var, so it can be adjusted after load. positionAsString keeps
     * the raw JSON text, and NoticePosition.fromValue converts it. denyOptions and type stay null
     * when absent.
     */
    data class Notice(
        @SerializedName("daysBeforeShowingAgain") var daysBeforeShowingAgain: Int = 0,
        @SerializedName("enable") val enabled: Boolean = true,
        @SerializedName("content") val content: Content = Content(),
        @SerializedName("position") val positionAsString: String = NoticePosition.POPUP.value,
        @SerializedName("type") val type: String? = null,
        @SerializedName("denyAsPrimary") val denyAsPrimary: Boolean = false,
        @SerializedName("denyAsLink") val denyAsLink: Boolean = false,
        @SerializedName("denyOptions") val denyOptions: DenyOptions? = null,
        @SerializedName("denyAppliesToLI") val denyAppliesToLI: Boolean = false
    ) {

        /**
         * Each label is a string-to-string map that defaults to empty, never null, so lookups need
         * no null check here.
         */
        data class Content(
            @SerializedName("notice") val noticeText: Map<String, String> = mapOf(),
            @SerializedName("dismiss") val agreeButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("learnMore") val learnMoreButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("deny") val disagreeButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("viewOurPartners") val partnersButtonLabel: Map<String, String> = mapOf(),
            @SerializedName("privacyPolicy") val privacyButtonLabel: Map<String, String> = mapOf()
        )

        /**
         * A missing "button" key becomes "none", which DenyButton.fromValue resolves to NONE.
         */
        data class DenyOptions(
            @SerializedName("button") val buttonAsString: String = DenyButton.NONE.value,
            @SerializedName("cross") val cross: Boolean = false,
            @SerializedName("link") val link: Boolean = false
        ) {
            enum class DenyButton(val value: String) {
                PRIMARY("primary"),
                SECONDARY("secondary"),
                NONE("none");

                companion object {
                    /**
                     * Only "primary" and "secondary" are recognised, in any letter case. Any other
                     * value, such as "tertiary", falls back to NONE.
                     */
                    fun fromValue(value: String) = when (value.lowercase(Locale.ENGLISH)) {
                        PRIMARY.value -> PRIMARY
                        SECONDARY.value -> SECONDARY
                        else -> NONE
                    }
                }
            }
        }

        enum class NoticePosition(val value: String) {
            BOTTOM("bottom"),
            POPUP("popup");

            companion object {
                /**
                 * Only "bottom" is matched, so every other string, such as "top" or "", resolves
                 * to POPUP, the same value as the default.
                 */
                fun fromValue(value: String) = when (value.lowercase(Locale.ENGLISH)) {
                    BOTTOM.value -> BOTTOM
                    else -> POPUP
                }
            }
        }

        /**
         * An empty companion lets extension functions be declared on Notice.Companion and called
         * on the class name.
         */
        companion object;
    }

    /**
     * content, disableButtonsUntilScroll and denyAppliesToLI are vars that can be replaced after
     * parsing. Notice also has a denyAppliesToLI, which defaults to false, while this one defaults
     * to true.
     */
    data class Preferences(
        @SerializedName("canCloseWhenConsentIsMissing") val canCloseWhenConsentIsMissing: Boolean = true,
        @SerializedName("content") var content: Content = Content(),
        @SerializedName("disableButtonsUntilScroll") var disableButtonsUntilScroll: Boolean = false,
        @SerializedName("denyAppliesToLI") var denyAppliesToLI: Boolean = true,
        @SerializedName("showWhenConsentIsMissing") val showWhenConsentIsMissing: Boolean = false,
        @SerializedName("categories") val purposeCategories: List<PurposeCategory> = arrayListOf()
    ) {
        /**
         * Unlike Notice.Content, every label here defaults to null, so callers must tell an absent
         * map apart from an empty one.
         */
        data class Content(
            @SerializedName("agreeToAll") val agreeToAll: Map<String, String>? = null,
            @SerializedName("disagreeToAll") val disagreeToAll: Map<String, String>? = null,
            @SerializedName("save") val save: Map<String, String>? = null,
            @SerializedName("text") val text: Map<String, String>? = null,
            @SerializedName("title") val title: Map<String, String>? = null,
            @SerializedName("textVendors") val textVendors: Map<String, String>? = null,
            @SerializedName("subTextVendors") val subTextVendors: Map<String, String>? = null,
            @SerializedName("viewAllPurposes") val purposesTitleLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnPurposes") val bulkActionLabel: Map<String, String>? = null,
            @SerializedName("viewOurPartners") val ourPartnersLabel: Map<String, String>? = null,
            @SerializedName("bulkActionOnVendors") val bulkActionOnVendorsLabel: Map<String, String>? = null
        )
    }

    /**
     * Colours are kept as strings and are not parsed or checked in this class.
     */
    data class Theme(
        @SerializedName("color") val color: String = "#05687b",
        @SerializedName("linkColor") val linkColor: String = "#05687b",
        @SerializedName("buttons") val buttonsThemeConfig: ButtonsThemeConfig = ButtonsThemeConfig()
    ) {
        data class ButtonsThemeConfig(
            @SerializedName("regularButtons") val regular: ButtonTheme = ButtonTheme(),
            @SerializedName("highlightButtons") val highlight: ButtonTheme = ButtonTheme()
        ) {
            /**
             * Every visual field is a nullable string, with null when not configured. borderWidth
             * and borderRadius are strings too. sizesInDp defaults to false.
             */
            data class ButtonTheme(
                @SerializedName("backgroundColor") val backgroundColor: String? = null,
                @SerializedName("textColor") val textColor: String? = null,
                @SerializedName("borderColor") val borderColor: String? = null,
                @SerializedName("borderWidth") val borderWidth: String? = null,
                @SerializedName("borderRadius") val borderRadius: String? = null,
                @SerializedName("sizesInDp") val sizesInDp: Boolean = false
            )
        }
    }

    /**
     * The value is kept as the raw JSON string, or null when absent, and any parsing happens
     * outside this class.
     */
    data class User(
        @SerializedName("ignoreConsentBefore") val ignoreConsentBeforeAsString: String? = null
    )

    /**
     * An empty companion allows extension functions on AppConfiguration.Companion, callable as
     * AppConfiguration.name().
     */
    companion object;
}
