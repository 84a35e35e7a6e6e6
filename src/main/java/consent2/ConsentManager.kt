/*
 * Keeps the user's consent token for purposes and vendors in memory, loads it from
 * SharedPreferences at construction and writes it back, together with TCF and additional consent
 * data, whenever choices change. At construction the essential purposes are computed first, then
 * the stored token is loaded and validated; any failure replaces it with a fresh token that is
 * saved at once. Status queries combine the token with the essential purpose set, vendor metadata
 * from the repository and configuration flags. Changes flow from applyConsentSelection or
 * applyConsentParameters into updateConsent, then applyConsentChanges, which strips essential
 * purposes, updates the token and persists it through saveConsent only when something changed.
 */
package consent2

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import app.config.ConfigLoader
import app.config.VendorList
import app.consent.ConsentStorage
import app.consent.switches.ConsentTokenParser
import app.consent.switches.VendorLookup
import app.text.DateFormatter
import app.text.TranslationManager
import consent.cookieExpiry
import consent.cookieMaxAge
import consent.fullyConsented
import consent.matchingPurposeIds
import consent.parsedSyncCurrentDate
import consent.restrictions.PublisherRestriction
import consent.util.copyWithMutableMaps
import consent.util.disabledLegitimatePurposeIds
import consent.util.disabledLegitimateVendorIds
import consent.util.disabledPurposeIds
import consent.util.disabledVendorIds
import consent.util.enabledLegitimatePurposeIds
import consent.util.enabledLegitimateVendorIds
import consent.util.enabledPurposeIds
import consent.util.enabledVendorIds
import consent.util.hasOnlyDisabledConsent
import consent.util.legitimatePurposeStatus
import consent.util.legitimateVendorStatus
import consent.util.purposeStatus
import consent.util.replaceConsentSets
import consent.util.toJson
import consent.util.vendorStatus
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.AdditionalConsentStorage
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.apiEvents.ApiEventsSender
import io.didomi.sdk.events.EventDispatcher
import utils.hasEssentialOnlyPurposes
import java.util.Date

/**
 * All collaborators come from the caller; sharedPreferences holds the token under the key below
 * and is also handed to the TCF and additional consent stores.
 */
class ConsentManager(
    private val sharedPreferences: SharedPreferences,
    private val vendorRepository: VendorPurposeRepository,
    private val configurationRepository: ConfigLoader,
    private val tcfRepository: ConsentStorage,
    private val languagesHelper: TranslationManager
) {

    companion object {
        /**
         * Preference key under which saveToken writes the token JSON and loadTokenFromPreferences
         * reads it; changing it leaves existing stored tokens unread, so init falls back to a
         * fresh token.
         */
        private const val DIDOMI_TOKEN_KEY = "Didomi_Token"
    }

    /**
     * Fixed at construction by computeEssentialPurposeIds; getPurposeConsentStatus and
     * getPurposeStatus report these purposes as ENABLE and applyConsentChanges strips them, so
     * user choices never change them.
     */
    val essentialPurposeIds: Set<String>

    /**
     * Declared above init so it is already initialized when init falls back to resetConsentToken,
     * whose saveConsent call reaches storeGoogleAdditionalConsent.
     */
    private val vendorHelper = AdditionalConsentStorage(configurationRepository, vendorRepository)

    /**
     * Assigned in init on both the load path and the reset path, so it is set before any public
     * method runs; only resetConsentToken replaces it afterwards, while other methods change its
     * fields.
     */
    @VisibleForTesting
    lateinit var consentToken: ConsentToken

    init {
        // Computed before the token is loaded; this also calls markEssential on the repository as
        // a side effect.
        essentialPurposeIds = computeEssentialPurposeIds()

        // Reading the master configuration is inside the try as well, so a configuration failure
        // also leads to a reset token.
        try {
            val masterConfig = configurationRepository.masterConfig
            // The sync date acts as the earliest allowed update time, and cookieExpiry is passed
            // as the minimum age that isTokenExpired checks together with only-disabled consent.
            consentToken = loadTokenFromPreferences(
                tcfRepository.getVersion(),
                masterConfig.user.parsedSyncCurrentDate,
                masterConfig.app.cookieMaxAge,
                masterConfig.app.cookieExpiry
            )
        } catch (e: Exception) {
            // Covers a missing, unparsable, wrong-version or expired token: a new token dated now
            // is created and immediately persisted, overwriting the stored one.
            resetConsentToken()
        }
    }

    /**
     * A purpose is essential only if its ID appears in matchingPurposeIds, in the custom purposes
     * and among the repository's purposes. For example, matching {a, b}, custom {b, c} and
     * repository purposes {a, b, c} give {b}; a is dropped because it is not a custom purpose.
     */
    private fun computeEssentialPurposeIds(): Set<String> {
        val essentialPurposeIds = configurationRepository.masterConfig.app.matchingPurposeIds.toSet()

        // Only required purposes that are also listed as custom purposes can be essential
        if (essentialPurposeIds.isEmpty()) {
            // With no candidates the repository is not asked to mark anything.
            return emptySet()
        }

        val backendAlwaysListedPurposeIds =
            configurationRepository.masterConfig.app.customPurposes.map { purpose ->
                purpose.id
            }

        val validEssentialPurposes = vendorRepository.getPurposes()
            .filter { purpose ->
                essentialPurposeIds.contains(purpose.id) && backendAlwaysListedPurposeIds.contains(purpose.id)
            }.toSet()

        // Flags the resulting purposes in the repository before their IDs are returned.
        vendorRepository.markEssential(validEssentialPurposes)

        return validEssentialPurposes.map { purpose ->
            purpose.id
        }.toSet()
    }

    /**
     * Expired when updated is before expiryDate, when the age in seconds exceeds backendMaxAge, or
     * when backendMinAge lies in 1 until the age and the token holds only disabled consent. With
     * backendMaxAge 3600, an update 4000 seconds ago expires; with backendMinAge 600, an
     * only-disabled token aged 900 expires, while at age 500, or with backendMinAge 0, the last
     * rule never applies.
     */
    private fun isTokenExpired(token: ConsentToken, expiryDate: Date?, backendMaxAge: Long, backendMinAge: Long): Boolean {
        if (expiryDate != null && token.updated.before(expiryDate)) {
            return true
        }
        // Integer division truncates to whole seconds, so an age of 1999 ms counts as 1 second.
        val tokenAgeSeconds = (System.currentTimeMillis() - token.updated.time) / 1000L
        // The in check binds tighter than &&, which binds tighter than ||, so the minimum-age
        // check and the only-disabled check must both hold for the second branch.
        return tokenAgeSeconds > backendMaxAge
                || backendMinAge in 1L until tokenAgeSeconds && token.hasOnlyDisabledConsent()
    }

    // Save the Didomi token
    private fun saveToken(token: ConsentToken, preferences: SharedPreferences) {
        // Serialization or editing failures are logged and swallowed, so saveConsent still goes on
        // to the TCF and additional consent steps.
        try {
            val tokenContent = token.toJson().toString()
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background without reporting errors.
            preferences.edit().putString(DIDOMI_TOKEN_KEY, tokenContent).apply()
        } catch (e: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", e)
        }
    }

    private fun storeGoogleAdditionalConsent() {
        try {
            // Errors are logged rather than thrown, matching the other persistence steps in
            // saveConsent.
            vendorHelper.updateAdditionalConsent(sharedPreferences, this)
        } catch (e: Exception) {
            Log.e("Unable to store Google additional consent information to device", e)
        }
    }

    /**
     * Resolves each essential ID through the repository; used by getEnabledPurposes to add
     * essential purposes to the token's enabled ones.
     */
    private fun getEssentialPurposes(): Set<Purpose> {
        return essentialPurposeIds.map {
            vendorRepository.getPurposeById(it)
        }.toSet()
    }

    /**
     * Only logs and never rejects anything; the actual filtering happens later in
     * applyConsentChanges. Null lists are skipped, and an ID present in both lists is logged once
     * because the two sets are merged into one HashSet first.
     */
    private fun logEssentialPurposeErrors(enabledPurposeIds: Set<String>?, disabledPurposeIds: Set<String>?) {
        val enabledEssentialPurposeIds = HashSet<String>()
        val disabledEssentialPurposeIds = HashSet<String>()

        enabledPurposeIds?.forEach {
            if (isEssentialPurpose(it)) {
                enabledEssentialPurposeIds.add(it)
            }
        }
        disabledPurposeIds?.forEach {
            if (isEssentialPurpose(it)) {
                disabledEssentialPurposeIds.add(it)
            }
        }

        val essentialPurposesWithErrors = HashSet<String>()
        essentialPurposesWithErrors.addAll(enabledEssentialPurposeIds)
        essentialPurposesWithErrors.addAll(disabledEssentialPurposeIds)
        essentialPurposesWithErrors.forEach { purposeId ->
            Log.e("Cannot set consent status for essential purpose $purposeId")
        }
    }

    /**
     * Keeps the token's consent and disabled sets but marks every repository purpose and vendor
     * not explicitly disabled for legitimate interest as enabled for legitimate interest. For
     * example, purposes {p1, p2, p3} with p2 disabled for legitimate interest give enabled
     * legitimate interest purposes {p1, p3}.
     */
    private fun updateTokenWithRequiredPurposes(token: ConsentToken): ConsentToken {
        val purposes = vendorRepository.getPurposes()
        val vendors = vendorRepository.getVendors()
        val legIntPurposes = purposes.subtract(token.disabledLegitimatePurposes.values)
        val legIntVendors = vendors.subtract(token.disabledLegitimateVendors.values)

        // All eight sets below are read from the token argument, while replaceConsentSets is
        // called on the result of copyWithMutableMaps.
        val completeToken = token.copyWithMutableMaps()

        completeToken.replaceConsentSets(
            token.enabledPurposes.values.toSet(),
            token.disabledPurposes.values.toSet(),
            legIntPurposes,
            token.disabledLegitimatePurposes.values.toSet(),
            token.enabledVendors.values.toSet(),
            token.disabledVendors.values.toSet(),
            legIntVendors,
            token.disabledLegitimateVendors.values.toSet()
        )
        return completeToken
    }

    /**
     * Gets the latest TCF consent string that was stored locally.
     */
    @Suppress("unused")
    fun getStoredConsentString(): String? {
        return tcfRepository.getConsentString(sharedPreferences)
    }

    /**
     * Gets the latest additional consent string that was stored locally.
     */
    @Suppress("unused")
    fun getStoredAdditionalConsent(): String? {
        return vendorHelper.getAdditionalConsent(sharedPreferences)
    }

    /**
     * Gets the TCF version if it applies to the app configuration, null otherwise.
     */
    fun getTcfVersionIfSupported(): Int? {
        val appConfig = configurationRepository.masterConfig.app
        // IAB vendors must be fully consented in the configuration; otherwise null is returned and
        // the version is not read.
        return if (appConfig.vendors.iab.fullyConsented) tcfRepository.getVersion() else null
    }

    /**
     * Reset the consent token as if there wasn't a previous one.
     */
    fun resetConsentToken() {
        // DateFormatter.getNow() becomes the updated time, so isTokenUpdateRequired and
        // isTokenExpired measure age from this reset.
        consentToken = ConsentToken(DateFormatter.getNow())
        // Persisting right away overwrites the stored token, so a later load finds this token
        // rather than the one that failed.
        saveConsent(
            sharedPreferences,
            consentToken,
            configurationRepository.getIabVendorList(),
            vendorRepository.getPublisherRestrictions(),
            languagesHelper.language
        )
    }

    /**
     * Loads the stored token, throwing if it is missing, invalid or too old.
     */
    @VisibleForTesting
    internal fun loadTokenFromPreferences(
        tcfVersion: Int,
        minAllowedDate: Date?,
        backendMaxAge: Long,
        backendMinAge: Long
    ): ConsentToken {
        // Retrieve the Didomi token
        val tokenContent = sharedPreferences.getString(DIDOMI_TOKEN_KEY, null)

        val token = try {
            // A missing key yields a null tokenContent, which is handed to the parser; any parser
            // failure is turned into one generic exception.
            ConsentTokenParser.parse(tokenContent, vendorRepository)
        } catch (e: Exception) {
            throw Exception("Could not load the Didomi token from shared preferences")
        }

        // If the parsed token is for the wrong TCF version, throw an exception
        if (token.tcfVersion != tcfVersion) {
            throw Exception("Invalid TCF version from token")
        }

        // If the parsed token is out of allowed limits, throw an exception
        if (isTokenExpired(token, minAllowedDate, backendMaxAge, backendMinAge)) {
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }
        // Checks run in the order parse, TCF version, expiry, so a token is returned only after
        // passing all three.
        return token
    }

    /**
     * Update the SDK consent status after an update.
     */
    @VisibleForTesting
    internal fun saveConsent(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        vendorList: VendorList,
        publisherRestrictions: List<PublisherRestriction>?,
        languageCode: String?
    ) {
        // Always store the current TCF version in the token
        consentToken.tcfVersion = tcfRepository.getVersion()
        // tcfVersion is set first so the saved JSON carries the version that
        // loadTokenFromPreferences compares on the next launch.
        saveToken(token = consentToken, preferences = sharedPreferences)
        // Each of the three steps catches its own exceptions, so one failed store does not stop
        // the next.
        storeTcfConsent(sharedPreferences, consentToken, vendorList, publisherRestrictions, languageCode)
        storeGoogleAdditionalConsent()
    }

    /**
     * Also called directly by storeDefaultConsentIfNeeded for a token that is not saved under the
     * token key. The vendor list supplies both the maximum vendor ID and the version; errors are
     * logged, not thrown.
     */
    internal fun storeTcfConsent(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        vendorList: VendorList,
        publisherRestrictions: List<PublisherRestriction>?,
        languageCode: String?
    ) {
        try {
            tcfRepository.save(
                sharedPreferences,
                vendorList.maxVendorId,
                vendorList.version,
                consentToken,
                configurationRepository.masterConfig,
                vendorList,
                publisherRestrictions,
                languageCode
            )
        } catch (e: Exception) {
            Log.e("Unable to store TCF consent information to device", e)
        }
    }

    /**
     * Writes the in-memory token with the current vendor list, publisher restrictions and
     * language; needed after changes made outside applyConsentChanges, such as setLastSyncDate.
     */
    fun persistCurrentToken() {
        saveConsent(
            sharedPreferences,
            consentToken,
            configurationRepository.getIabVendorList(),
            vendorRepository.getPublisherRestrictions(),
            languagesHelper.language
        )
    }

    fun setLastSyncDate(date: Date?) {
        // Only changes the in-memory token; nothing is written until saveConsent runs, for example
        // through persistCurrentToken.
        consentToken.lastSyncDate = date
    }

    /**
     * Gets the [ConsentStatus] stored in the token for a [Vendor].
     *
     * @param vendorId is the [Vendor] identifier.
     */
    fun getVendorStatus(vendorId: String): ConsentStatus {
        // Unlike getVendorConsentStatus, this returns the token's raw vendor status without
        // checking the vendor's purposes; unknown vendors give UNKNOWN and vendors with only
        // essential purposes give ENABLE.
        val vendor = vendorRepository.getVendorById(vendorId) ?: return ConsentStatus.UNKNOWN
        if (vendor.hasEssentialOnlyPurposes) {
            return ConsentStatus.ENABLE
        }
        return consentToken.vendorStatus(vendorId)
    }

    /**
     * Get the [ConsentStatus] for a [Vendor].
     *
     * @param vendorId is the [Vendor] identifier.
     */
    fun getVendorDisplayStatus(vendorId: String): ConsentStatus {
        // A vendor must be both in the vendor map and resolvable by ID, otherwise the result is
        // UNKNOWN.
        if (!VendorLookup.containsVendor(vendorRepository.getVendorMap(), vendorId)) {
            return ConsentStatus.UNKNOWN
        }

        val vendor = vendorRepository.getVendorById(vendorId) ?: return ConsentStatus.UNKNOWN
        if (vendor.hasEssentialOnlyPurposes) {
            return ConsentStatus.ENABLE
        }

        // If SDK is not on
        if (!configurationRepository.isSdkFeatureEnabled()) {
            // With the SDK feature off, only an explicit legitimate interest DISABLE in the token
            // gives DISABLE; with the feature on, every vendor passing the checks above displays
            // ENABLE.
            if (consentToken.legitimateVendorStatus(vendorId) == ConsentStatus.DISABLE) {
                return ConsentStatus.DISABLE
            }
        }

        return ConsentStatus.ENABLE
    }

    /**
     * Gets the [ConsentStatus] for a [Purpose].
     *
     * @param purposeId is the [Purpose] identifier.
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    fun getPurposeConsentStatus(purposeId: String): ConsentStatus {
        // Essential purposes return ENABLE before the token is read, so any value the token holds
        // for them is ignored.
        if (isEssentialPurpose(purposeId)) {
            return ConsentStatus.ENABLE
        }
        return consentToken.purposeStatus(purposeId)
    }

    /**
     * Gets the desired [ConsentStatus] for a [Purpose].
     *
     * @param purposeId is the [Purpose] identifier.
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    fun getPurposeStatus(purposeId: String): ConsentStatus {
        // Check for existence of the Purpose
        val purpose = vendorRepository.getPurposeById(purposeId)
        if (purpose == null) { // Purpose should exist
            // A purpose missing from the repository is the only case that yields UNKNOWN here.
            return ConsentStatus.UNKNOWN
        }

        // If SDK is not on, legitimate interest is taken into account
        if (!configurationRepository.isSdkFeatureEnabled() && !isEssentialPurpose(purposeId)) {
            // Only DISABLE is carried over: an UNKNOWN legitimate interest status displays as
            // ENABLE.
            return if (consentToken.legitimatePurposeStatus(purposeId) == ConsentStatus.DISABLE) {
                ConsentStatus.DISABLE
            } else {
                ConsentStatus.ENABLE
            }
        }
        // Reached when the SDK feature is on or the purpose is essential.
        return ConsentStatus.ENABLE
    }

    /**
     * Is a purpose essential
     */
    fun isEssentialPurpose(purposeID: String): Boolean {
        return essentialPurposeIds.contains(purposeID)
    }

    /**
     * Gets the [ConsentStatus] for a [Vendor].
     *
     * @param vendorId is the [Vendor] identifier.
     */
    fun getVendorConsentStatus(vendorId: String): ConsentStatus {
        // Check for existence of the Vendor
        val vendor = vendorRepository.getVendorById(vendorId) ?: return ConsentStatus.UNKNOWN
        // Checked before the token, so a vendor with only essential purposes is ENABLE even if the
        // token disables it.
        if (vendor.hasEssentialOnlyPurposes) {
            return ConsentStatus.ENABLE
        }

        // The consent status for this vendor should be enabled
        if (consentToken.vendorStatus(vendorId) != ConsentStatus.ENABLE) {
            // An UNKNOWN status in the token also counts as DISABLE here.
            return ConsentStatus.DISABLE
        }

        // Every purpose of the vendor must be enabled
        vendor.purposeIds.forEach { purposeId ->
            if (getPurposeConsentStatus(purposeId) != ConsentStatus.ENABLE) {
                // Essential purposes come back ENABLE from getPurposeConsentStatus, so only
                // non-essential purposes can block. Example: purposes p1 and p2 with p2 disabled
                // in the token give DISABLE even though the vendor itself is enabled.
                return ConsentStatus.DISABLE
            }
        }
        return ConsentStatus.ENABLE
    }

    /**
     * Gets the [ConsentStatus] for a [Vendor] from user choice leg int.
     */
    fun getVendorLegIntStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.getVendorById(vendorId) ?: return ConsentStatus.UNKNOWN

        // The legitimate interest status for this vendor should not be disabled
        if (consentToken.legitimateVendorStatus(vendorId) == ConsentStatus.DISABLE) {
            // This check comes before the essential-only check, so a vendor with only essential
            // purposes is still DISABLE when its legitimate interest is disabled, unlike
            // getVendorConsentStatus.
            return ConsentStatus.DISABLE
        }

        if (vendor.hasEssentialOnlyPurposes) {
            return ConsentStatus.ENABLE
        }

        // No legitimate interest purpose of the vendor may be disabled
        vendor.legIntPurposeIds.forEach { purposeId ->
            if (getPurposeStatus(purposeId) == ConsentStatus.DISABLE) {
                // getPurposeStatus returns ENABLE for every known purpose while the SDK feature is
                // on, so this loop can return DISABLE only when the feature is off.
                return ConsentStatus.DISABLE
            }
        }
        return ConsentStatus.ENABLE
    }

    /**
     * Purpose sets lose their essential purposes and null becomes empty; vendor sets reach
     * replaceConsentSets as given. The Boolean from replaceConsentSets decides both whether the
     * token is saved and what is returned, so an update that changes nothing writes nothing.
     */
    @VisibleForTesting
    internal fun applyConsentChanges(
        enabledConsentPurposes: Set<Purpose>?,
        disabledConsentPurposes: Set<Purpose>?,
        enabledLegIntPurposes: Set<Purpose>?,
        disabledLegIntPurposes: Set<Purpose>?,
        enabledConsentVendors: Set<Vendor>?,
        disabledConsentVendors: Set<Vendor>?,
        enabledLegIntVendors: Set<Vendor>?,
        disabledLegIntVendors: Set<Vendor>?
    ): Boolean {
        // Make sure Purpose Consent changes does not affect the essential purposes that
        // have ENABLE state
        val acceptedConsentPurposes = removeEssentialPurposes(enabledConsentPurposes)
        val rejectedConsentPurposes = removeEssentialPurposes(disabledConsentPurposes)
        val acceptedLegIntPurposes = removeEssentialPurposes(enabledLegIntPurposes)
        val rejectedLegIntPurposes = removeEssentialPurposes(disabledLegIntPurposes)

        val change = consentToken.replaceConsentSets(
            acceptedConsentPurposes,
            rejectedConsentPurposes,
            acceptedLegIntPurposes,
            rejectedLegIntPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLegIntVendors,
            disabledLegIntVendors
        )

        if (change) {
            // Save the new choices
            saveConsent(
                sharedPreferences,
                consentToken,
                configurationRepository.getIabVendorList(),
                vendorRepository.getPublisherRestrictions(),
                languagesHelper.language
            )
        }
        return change
    }

    /**
     * Null input gives an empty set; for example {p1, e1} with e1 essential gives {p1}.
     * updateConsent runs it again on the same inputs so the API event lists match what was
     * applied.
     */
    internal fun removeEssentialPurposes(enabledConsentPurposes: Set<Purpose>?): Set<Purpose> {
        return enabledConsentPurposes?.filter { purpose -> !isEssentialPurpose(purpose.id) }?.toSet() ?: emptySet()
    }

    /**
     * False if any given purpose or vendor has UNKNOWN status; essential purposes never count as
     * UNKNOWN because getPurposeConsentStatus returns ENABLE for them. Vendor statuses come
     * straight from the token, without the essential-only shortcut.
     */
    fun isConsentFullyKnown(enabledPurposes: Set<Purpose>, enabledVendors: Set<Vendor>): Boolean {
        if (enabledPurposes.any { purpose -> getPurposeConsentStatus(purpose.id) == ConsentStatus.UNKNOWN }) {
            return false
        }

        return !(enabledVendors.any { vendor -> consentToken.vendorStatus(vendor) == ConsentStatus.UNKNOWN })
    }

    /**
     * Purposes are checked through getPurposeStatus, which gives UNKNOWN only for purposes missing
     * from the repository; vendors use the token's legitimate interest status.
     */
    fun isDisplayStatusFullyKnown(enabledPurposes: Set<Purpose>, enabledVendors: Set<Vendor>): Boolean {
        if (enabledPurposes.any { purpose -> getPurposeStatus(purpose.id) == ConsentStatus.UNKNOWN }) {
            return false
        }

        return !(enabledVendors.any { vendor -> consentToken.legitimateVendorStatus(vendor) == ConsentStatus.UNKNOWN })
    }

    /**
     * Returns true if the token holds any enabled or disabled purposes or vendors,
     * or any enabled or disabled legitimate interest purposes.
     */
    @SuppressWarnings("ReturnCount")
    fun hasAnyStoredChoices(): Boolean {
        // storeDefaultConsentIfNeeded relies on this result to decide whether the default consent
        // is written.
        return ((consentToken.disabledVendorIds().isNotEmpty())
            || (consentToken.disabledPurposeIds().isNotEmpty())
            || (consentToken.enabledPurposeIds().isNotEmpty())
            || (consentToken.enabledVendorIds().isNotEmpty())
            || (consentToken.enabledLegitimatePurposes.isNotEmpty()
            || consentToken.disabledLegitimatePurposes.isNotEmpty()))
    }

    fun isTokenUpdateRequired(): Boolean {
        // With a value of 7, a token updated 6 days ago needs no update while one updated 7 days
        // ago does.
        val minDaysConsentSinceCollection = configurationRepository.masterConfig.notice.daysBeforeShowingAgain
        val tokenLastUpdateDate = consentToken.updated
        // The boundary is inclusive: a token updated exactly daysBeforeShowingAgain days ago already
        // requires an update.
        return DateFormatter.daysSince(tokenLastUpdateDate) >= minDaysConsentSinceCollection
    }

    fun getEnabledPurposes(): Set<Purpose> {
        // Union with getEssentialPurposes, so essential purposes appear enabled even though
        // applyConsentChanges never stores them in the token.
        return consentToken.enabledPurposes.values.union(getEssentialPurposes())
    }

    fun getEnabledPurposeIds(): Set<String> {
        // Same rule as getEnabledPurposes applied to IDs, using essentialPurposeIds directly.
        return consentToken.enabledPurposeIds() + essentialPurposeIds
    }

    /**
     * Synchronized locks on this manager, so two updateConsent calls cannot interleave their
     * snapshot, change and event steps.
     */
    @Synchronized fun updateConsent(
        acceptedConsentPurposes: Set<Purpose>?,
        rejectedConsentPurposes: Set<Purpose>?,
        acceptedLegIntPurposes: Set<Purpose>?,
        rejectedLegIntPurposes: Set<Purpose>?,
        acceptedConsentVendors: Set<Vendor>?,
        rejectedConsentVendors: Set<Vendor>?,
        acceptedLegIntVendors: Set<Vendor>?,
        rejectedLegIntVendors: Set<Vendor>?,
        sendEvent: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsSender,
        eventsRepository: EventDispatcher
    ): Boolean {
        // All eight ID sets are snapshotted before applyConsentChanges mutates the token, so the
        // API event can report the state before the change.
        val initialEnabledPurposeIds = consentToken.enabledPurposeIds()
        val initialDisabledPurposeIds = consentToken.disabledPurposeIds()
        val initialEnabledLegIntPurposeIds = consentToken.enabledLegitimatePurposeIds()
        val initialDisabledLegIntPurposeIds = consentToken.disabledLegitimatePurposeIds()
        val initialEnabledVendorIds = consentToken.enabledVendorIds()
        val initialDisabledVendorIds = consentToken.disabledVendorIds()
        val initialEnabledLegIntVendorIds = consentToken.enabledLegitimateVendorIds()
        val initialDisabledLegIntVendorIds = consentToken.disabledLegitimateVendorIds()

        val change = applyConsentChanges(
            acceptedConsentPurposes,
            rejectedConsentPurposes,
            acceptedLegIntPurposes,
            rejectedLegIntPurposes,
            acceptedConsentVendors,
            rejectedConsentVendors,
            acceptedLegIntVendors,
            rejectedLegIntVendors
        )

        if (change) {
            // The change event is dispatched before the optional API event, and neither fires when
            // nothing changed.
            eventsRepository.triggerEvent(ConsentChangedEvent())

            // Clean purposes from essential purposes that will not be used
            val filteredAcceptedConsentPurposes = removeEssentialPurposes(acceptedConsentPurposes)
            val filteredRejectedConsentPurposes = removeEssentialPurposes(rejectedConsentPurposes)
            val filteredAcceptedLegIntPurposes = removeEssentialPurposes(acceptedLegIntPurposes)
            val filteredRejectedLegIntPurposes = removeEssentialPurposes(rejectedLegIntPurposes)

            // Send API event if requested and if there was an event name
            if (sendEvent && eventAction != null) {
                // Vendor sets are converted to ID sets without filtering; a sendEvent of true with
                // a null eventAction still sends nothing.
                apiEventsRepository.trackConsentGiven(
                    Purpose.getIds(filteredAcceptedConsentPurposes),
                    Purpose.getIds(filteredRejectedConsentPurposes),
                    Purpose.getIds(filteredAcceptedLegIntPurposes),
                    Purpose.getIds(filteredRejectedLegIntPurposes),
                    VendorLookup.getVendorIds(acceptedConsentVendors).toSet(),
                    VendorLookup.getVendorIds(rejectedConsentVendors).toSet(),
                    VendorLookup.getVendorIds(acceptedLegIntVendors).toSet(),
                    VendorLookup.getVendorIds(rejectedLegIntVendors).toSet(),
                    initialEnabledPurposeIds, initialDisabledPurposeIds,
                    initialEnabledLegIntPurposeIds, initialDisabledLegIntPurposeIds,
                    initialEnabledVendorIds, initialDisabledVendorIds,
                    initialEnabledLegIntVendorIds, initialDisabledLegIntVendorIds,
                    eventAction,
                )
            }
        }
        return change
    }

    /**
     * Applies the consent choices held in the given parameters.
     */
    fun applyConsentParameters(
        userStatusParameters: UserStatusParameters,
        apiEventsRepository: ApiEventsSender,
        eventsRepository: EventDispatcher
    ): Boolean {
        // Log an error for any essential purpose among the given purpose IDs
        logEssentialPurposeErrors(userStatusParameters.enabledConsentPurposeIds, userStatusParameters.disabledConsentPurposeIds)
        // IDs are resolved to objects through the repository before updateConsent; the
        // essential-purpose log above covers only the two consent lists, not the legitimate
        // interest lists.
        return updateConsent(
            vendorRepository.getPurposesByIds(userStatusParameters.enabledConsentPurposeIds),
            vendorRepository.getPurposesByIds(userStatusParameters.disabledConsentPurposeIds),
            vendorRepository.getPurposesByIds(userStatusParameters.enabledLIPurposeIds),
            vendorRepository.getPurposesByIds(userStatusParameters.disabledLIPurposeIds),
            vendorRepository.getVendorsByIds(userStatusParameters.enabledConsentVendorIds),
            vendorRepository.getVendorsByIds(userStatusParameters.disabledConsentVendorIds),
            vendorRepository.getVendorsByIds(userStatusParameters.enabledLIVendorIds),
            vendorRepository.getVendorsByIds(userStatusParameters.disabledLIVendorIds),
            userStatusParameters.sendAPIEvent,
            userStatusParameters.eventAction,
            apiEventsRepository,
            eventsRepository
        )
    }

    /**
     * Apply all consent from current objects, with an option to disable all.
     *
     * @return Whether changes were detected
     */
    @SuppressWarnings("LongParameterList")
    fun applyConsentSelection(
        allConsent: Boolean,
        allLegitimateInterest: Boolean,
        allVendors: Boolean,
        allVendorsLegitimateInterest: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsSender,
        eventsRepository: EventDispatcher
    ): Boolean {
        // Choose the purpose and vendor sets depending on the device type
        val consentPurposes =
            if (configurationRepository.isTvDevice()) vendorRepository.getConsentedPurposes() else vendorRepository.getPurposes()
        // Off TV devices both legitimate interest sets are empty, so allLegitimateInterest and
        // allVendorsLegitimateInterest have no effect there.
        val legIntPurposes =
            if (configurationRepository.isTvDevice()) vendorRepository.getLegIntPurposes() else HashSet()

        // On TV only vendors that have purposes are used; elsewhere every vendor from the
        // repository.
        val vendors = if (configurationRepository.isTvDevice()) vendorRepository.getVendorsWithPurposes() else vendorRepository.getVendors()
        val legIntVendors =
            if (configurationRepository.isTvDevice()) vendorRepository.getVendorsWithLegIntPurposes() else HashSet()

        // The API event still requires a non-null eventAction inside updateConsent.
        val sendEvent = true

        // Each flag sends the whole set to the accepted slot and an empty set to the rejected
        // slot, or the reverse; for example allConsent false with purposes {p1, p2} passes an
        // empty set as accepted and {p1, p2} as rejected.
        return updateConsent(
            if (allConsent) consentPurposes else HashSet(),
            if (allConsent) HashSet() else consentPurposes,
            if (allLegitimateInterest) legIntPurposes else HashSet(),
            if (allLegitimateInterest) HashSet() else legIntPurposes,
            if (allVendors) vendors else HashSet(),
            if (allVendors) HashSet() else vendors,
            if (allVendorsLegitimateInterest) legIntVendors else HashSet(),
            if (allVendorsLegitimateInterest) HashSet() else legIntVendors,
            sendEvent,
            eventAction,
            apiEventsRepository,
            eventsRepository
        )
    }

    /**
     * Stores the TCF consent with the required purposes and vendors when the user has made no choices yet.
     */
    fun storeDefaultConsentIfNeeded() {
        // Any stored choice skips the default write entirely.
        if (hasAnyStoredChoices()) {
            return
        }
        // The default token goes to storeTcfConsent only: it is not saved under the token key,
        // additional consent is not updated and consentToken is not reassigned.
        val completeToken = updateTokenWithRequiredPurposes(consentToken)
        storeTcfConsent(
            sharedPreferences,
            completeToken,
            configurationRepository.getIabVendorList(),
            vendorRepository.getPublisherRestrictions(),
            languagesHelper.language
        )
    }
}
