/*
 * Backs the vendor list and vendor detail screens of a consent UI. It reads vendors and purposes
 * from VendorPurposeRepository, theme and text settings from ConfigLoader, and labels from
 * TranslationManager, and it writes the user's choices into the vendor sets held by ConsentState.
 * Choices use the 0/1/2 scale. The apply and reset methods write to those sets and publish events
 * through EventDispatcher, and updateVendorStatus reads them back into LiveData for the selected
 * vendor. hasConsentPurposes and hasLegIntPurposes, both driven by isTcfEnabled, decide which side
 * of a vendor most reads and writes touch.
 */
package io.didomi.sdk.vendors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.theme.color.ButtonStyleFactory
import app.config.AppConfiguration
import app.config.ConfigLoader
import consent.fullyConsented
import io.didomi.sdk.BackgroundExecutor
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.apiEvents.ApiEventsSender
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.EventDispatcher
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import app.consent.switches.ConfigTextResolver
import app.consent.switches.ConsentState
import app.consent.switches.DataProcessingFormatter
import app.text.DateFormatter
import app.text.ResourcesHelper
import app.text.TextCase
import app.text.TranslationManager
import utils.toSpannedHtml
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class VendorsViewModel @Inject constructor(
    private val apiEventsRepository: ApiEventsSender,
    private val configurationRepository: ConfigLoader,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: TranslationManager,
    resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: ConsentState,
    private val vendorRepository: VendorPurposeRepository
) : ViewModel() {

    /**
     * Vendors sorted by name, ignoring case, and computed once on first access, so later
     * repository changes are not picked up. The list is not filtered by relevance:
     * getAllPartnersLabel counts every vendor, and the loops that use it check hasConsentPurposes
     * or hasLegIntPurposes themselves.
     */
    val requiredVendors by lazy {
        vendorRepository.getVendors().sortedWith(
            Comparator { v1, v2 ->
                v1.name.compareTo(v2.name, ignoreCase = true)
            }
        )
    }

    /**
     * True when at least one vendor passes isVendorRelevant. It is cached after the first read, so
     * it reflects isTcfEnabled as it was at that moment.
     */
    val hasRequiredVendors by lazy {
        vendorRepository.getVendors().any { isVendorRelevant(it) }
    }

    /**
     * Set only while updateVendorStatus runs. Because setValue notifies active observers
     * synchronously, an observer that calls isUpdatingChoices during that time sees true and can
     * tell a refresh apart from a user action.
     */
    private var updatingChoices = false

    private val selectedVendor = MutableLiveData<Vendor>()
    private val consentStatus = MutableLiveData<Int>()
    private val legIntStatus = MutableLiveData<Int>()
    /**
     * Set synchronously by selectVendor from the vendor's own flag, and set to true from a
     * background thread by saveVendorAsync.
     */
    private val deviceStorageDisclosureComplete = MutableLiveData<Boolean>()

    /**
     * Decides whether buildVendorName appends the IAB tag and which disclaimer key and macros
     * getVendorDisclaimer uses. Both also require vendor.isIABVendor.
     */
    private val iabEnabled: Boolean by lazy {
        configurationRepository.masterConfig.app.vendors.iab.fullyConsented
    }

    private val textsConfig: AppConfiguration.Preferences.Content by lazy {
        configurationRepository.masterConfig.preferences.content
    }

    // region theme
    val configuration: AppConfiguration.Theme by lazy {
        configurationRepository.masterConfig.theme
    }

    val purposeTextColor: Int by lazy {
        ButtonStyleFactory.getTextColor(configuration)
    }

    val storageIcon: GradientDrawable by lazy {
        ButtonStyleFactory.createPrimaryDrawable(resourcesHelper, configuration)
    }

    val purposeIconResId: Int by lazy {
        ButtonStyleFactory.getButtonColor(configuration)
    }

    /**
     * Same value as purposeTextColor: both come from ButtonStyleFactory.getTextColor.
     */
    val legIntIconResId: Int by lazy {
        ButtonStyleFactory.getTextColor(configuration)
    }

    val isStorageVisible: Boolean by lazy {
        ButtonStyleFactory.hasCustomTextColor(configuration)
    }

    val isShowLegIntToggle: Boolean by lazy {
        configurationRepository.masterConfig.app.legIntToggleEnabled
    }

    /**
     * Takes its value from configurationRepository.isTvDevice(). When false, every vendor counts
     * as consent-based and none as legitimate-interest-based, because of hasConsentPurposes and
     * hasLegIntPurposes.
     */
    val isTcfEnabled: Boolean by lazy {
        configurationRepository.isTvDevice()
    }

    // endregion

    private val logoResourceId: Int = Didomi.getInstance().logoResourceId

    /**
     * Read on every access rather than cached, so it follows the current TranslationManager
     * locale.
     */
    val currentLocale: Locale
        get() = languagesHelper.locale

    private fun findPurpose(purposeId: String): Purpose? {
        return vendorRepository.getPurposeById(purposeId)
    }

    /**
     * Returns null when the configuration has no ourPartnersLabel. Otherwise the custom
     * translation is parsed as HTML.
     */
    fun getDataUsageText(): Spanned? {
        return textsConfig.ourPartnersLabel?.let {
            languagesHelper.getCustomTranslation(it).toSpannedHtml()
        }
    }

    fun getDataCollectionText(): Spanned? {
        return textsConfig.purposesTitleLabel?.let {
            languagesHelper.getCustomTranslation(it).toSpannedHtml()
        }
    }

    fun getAllPartnersLabel(): String {
        // The count is the full size of requiredVendors. For example, 12 vendors give the
        // translated label followed by " (12)".
        return languagesHelper.getTranslation("all_partners") + " (" + requiredVendors.size + ")"
    }

    fun getLogoResourceId(): Int {
        return logoResourceId
    }

    fun getTitleText(): String = ConfigTextResolver.resolveText(configurationRepository, languagesHelper)

    fun getSelectPartnersLabel(): String = languagesHelper.getTranslation("select_partners")

    fun getSaveButtonText(): String {
        // Falls back to the built-in translation key when subTextVendors gives no custom text.
        return languagesHelper.getCustomTranslationWithDefault(textsConfig.subTextVendors, "save_11a80ec3")
    }

    fun getAdditionalDataProcessingLabel(): String {
        return languagesHelper.getTranslation("additional_data_processing")
    }

    fun getDataProcessingBasedConsentLabel(): String {
        return languagesHelper.getTranslation("data_processing_based_consent")
    }

    fun getRequiredDataProcessingLabel(): String {
        return languagesHelper.getTranslation("required_data_processing")
    }

    fun getDeviceStorageLabel(): String {
        return languagesHelper.getTranslation("device_storage")
    }

    fun getLegIntLabel(): String {
        return languagesHelper.getTranslation("data_processing_based_legitimate_interest")
    }

    private fun addAgreedVendor(vendor: Vendor) {
        userChoicesInfoProvider.enableVendor(vendor)
    }

    private fun addObjectedVendor(vendor: Vendor) {
        userChoicesInfoProvider.disableVendor(vendor)
    }

    private fun addLegIntVendor(vendor: Vendor) {
        userChoicesInfoProvider.enableLegitimateVendor(vendor)
    }

    private fun removeLegIntVendor(vendor: Vendor) {
        userChoicesInfoProvider.disableLegitimateVendor(vendor)
    }

    /**
     * Calls resetVendor on ConsentState. applyVendorChoice and applyVendorConsentStatus use it for
     * status 1.
     */
    private fun addPurposeVendor(vendor: Vendor) {
        userChoicesInfoProvider.resetVendor(vendor)
    }

    fun isUpdatingChoices(): Boolean {
        return updatingChoices
    }

    fun getSelectedVendor(): MutableLiveData<Vendor> {
        return selectedVendor
    }

    fun getConsentStatus(): MutableLiveData<Int> {
        return consentStatus
    }

    fun setConsentStatus(status: Int) {
        consentStatus.value = status
    }

    // Status values: 0 = off, 1 = mixed, 2 = on
    fun updateVendorStatus(vendor: Vendor) {
        // Raised before both LiveData writes and lowered after them, so it brackets the
        // synchronous observer callbacks.
        updatingChoices = true

        // Legitimate interest has no mixed value here: anything not in disabledLegitimateVendors
        // reads as 2.
        setLegIntStatus(if (userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor)) 0 else 2)

        // The disabled set is checked first, so a vendor in both sets reads as 0. A vendor in
        // neither set reads as 1.
        val consentStatus = when {
            userChoicesInfoProvider.disabledVendors.contains(vendor) -> 0
            userChoicesInfoProvider.enabledVendors.contains(vendor) -> 2
            else -> 1
        }
        setConsentStatus(consentStatus)

        updatingChoices = false
    }

    fun getLegIntStatus(): MutableLiveData<Int> {
        return legIntStatus
    }

    fun setLegIntStatus(status: Int) {
        legIntStatus.value = status
    }

    fun getDeviceStorageDisclosureComplete(): MutableLiveData<Boolean> {
        return deviceStorageDisclosureComplete
    }

    fun selectVendor(vendor: Vendor) {
        // Observers of selectedVendor are notified before the disclosure flag changes, so during
        // that callback the flag may still hold the previous vendor's value.
        selectedVendor.value = vendor
        deviceStorageDisclosureComplete.value = vendor.isDeviceStorageDisclosureComplete
    }

    fun isDeviceStorageDisclosureComplete(): Boolean {
        // Null, before any vendor is selected, counts as false.
        return deviceStorageDisclosureComplete.value ?: false
    }

    fun saveVendorAsync(vendor: Vendor) {
        // Loading runs off the calling thread. postValue hands true back to the main thread once
        // loadDeviceStorageDisclosures returns, whatever it loaded.
        BackgroundExecutor.getInstance().execute {
            configurationRepository.loadDeviceStorageDisclosures(vendor)
            getDeviceStorageDisclosureComplete().postValue(true)
        }
    }

    fun publishEvent(event: Event) {
        this.eventsRepository.triggerEvent(event)
    }

    /**
     * For an IAB vendor with iabEnabled, the text becomes the name, a space, then the tag string.
     * The space is drawn as the margin bitmap and the tag string as the tag bitmap. Example: for a
     * name of length 4, the margin span covers index 4 to 5 and the tag span runs from 5 to the
     * end.
     */
    fun buildVendorName(context: Context, vendor: Vendor, iabTagMargin: Bitmap, iabTagBitmap: Bitmap): CharSequence {
        var vendorName: CharSequence = vendor.name

        if (vendor.isIABVendor && iabEnabled) {
            val fullName = SpannableString(vendor.name + " " + context.getResources().getString(R.string.didomi_iab_tag))

            fullName.setSpan(ImageSpan(context, iabTagMargin), vendor.name.length, vendor.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            fullName.setSpan(ImageSpan(context, iabTagBitmap), vendor.name.length + 1, fullName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            vendorName = fullName
        }

        return vendorName
    }

    /**
     * Returns null when no purpose id resolves, so the caller can omit the section. Otherwise it
     * returns a two-element array: the heading, then the formatted purpose list.
     */
    fun getDataProcessingDetails(vendor: Vendor): Array<String?>? {
        val purposes = getPurposesForVendor(vendor)

        if (purposes.isEmpty()) {
            return null
        }

        return arrayOf(getDataProcessingBasedConsentLabel(), DataProcessingFormatter.formatDataProcessings(languagesHelper, purposes))
    }

    /**
     * Ids with no matching purpose in the repository are dropped, so the result can be shorter
     * than getPurposeIds().
     */
    fun getPurposesForVendor(vendor: Vendor): List<Purpose> {
        return vendor
            .getPurposeIds()
            .mapNotNull { id -> findPurpose(id) }
    }

    fun hasRequiredAdditionalDataProcessing(vendor: Vendor): Boolean {
        // Needs both isTvDevice() and at least one disclosure for the vendor.
        return configurationRepository.isTvDevice() && vendorRepository.getVendorDisclosures(vendor).isNotEmpty()
    }

    fun getRequiredAdditionalDataProcessingText(vendor: Vendor): String {
        return DataProcessingFormatter.formatDataProcessings(languagesHelper, vendorRepository.getVendorDisclosures(vendor))
    }

    fun getEssentialPurposesText(vendor: Vendor): String {
        return DataProcessingFormatter.formatDataProcessings(languagesHelper, vendorRepository.getEssentialPurposesFor(vendor))
    }

    fun getLegIntPurposesDetails(vendor: Vendor): Array<String?>? {
        val purposes = getLegIntPurposesForVendor(vendor)

        if (purposes.isEmpty()) {
            return null
        }

        return arrayOf(getLegIntLabel(), DataProcessingFormatter.formatDataProcessings(languagesHelper, purposes))
    }

    fun getLegIntPurposesForVendor(vendor: Vendor): List<Purpose> {
        return vendor.getLegIntPurposeIds().mapNotNull { id -> findPurpose(id) }
    }

    /**
     * Both keys bind {name} and {policyUrl}. Only the IAB variant gets the extra {IABPolicyUrl}
     * macro.
     */
    fun getVendorDisclaimer(vendor: Vendor): String {
        val disclaimerKey = if (vendor.isIABVendor && iabEnabled) "iab_vendor_disclaimer" else "non_iab_vendor_disclaimer"

        val variableBindings = HashMap<String, String>()
        variableBindings["{name}"] = vendor.name
        variableBindings["{policyUrl}"] = vendor.privacyPolicyUrl
        if (vendor.isIABVendor && iabEnabled) {
            variableBindings["{IABPolicyUrl}"] = "https://iabeurope.eu/transparency-consent-framework/"
        }
        return languagesHelper.getTranslation(disclaimerKey, macros = variableBindings)
    }

    /**
     * A null max age returns only the other-means text, which is null unless usesNonCookieAccess
     * is set. Example: 3600 seconds with non-cookie access gives the humanized duration sentence,
     * a period, a space, then the other-means text. Zero or a negative value selects the session
     * wording with no added period.
     */
    fun getStorageDescription(vendor: Vendor): String? {
        var description: String? = null

        val variableBindings = HashMap<String, String>()
        variableBindings["{vendorName}"] = vendor.name

        // Describe cookie duration
        val cookieMaxAgeSeconds = vendor.cookieMaxAgeSeconds

        val cookieAccess = if (vendor.usesNonCookieAccess) {
            languagesHelper.getTranslatedText("other_means_of_storage")
        } else {
            null
        }

        if (cookieMaxAgeSeconds == null) {
            return cookieAccess
        }

        // A non-positive duration means storage lasts for the browsing session
        description = if (cookieMaxAgeSeconds > 0) {
            variableBindings["{humanizedStorageDuration}"] = DateFormatter.formatDurationWithSeconds(languagesHelper, cookieMaxAgeSeconds)
            languagesHelper.getTranslatedText("vendor_storage_duration", TextCase.NONE, variableBindings) + "."
        } else {
            languagesHelper.getTranslatedText("browsing_session_storage_duration", TextCase.NONE, variableBindings)
        }

        if (cookieAccess != null) {
            // Joins the two texts with a single space, so the other-means text follows the
            // duration sentence.
            description = String.format("%s %s", description, cookieAccess)
        }
        return description
    }

    /**
     * Set the consent value for all the vendors in the app.
     * @param status The consent value for all vendors.
     */
    fun resetVendorLists(status: Int) {
        // Reset first
        userChoicesInfoProvider.enabledVendors.clear()
        userChoicesInfoProvider.disabledVendors.clear()
        userChoicesInfoProvider.enabledLegitimateVendors.clear()
        userChoicesInfoProvider.disabledLegitimateVendors.clear()

        // Only vendors with consent purposes enter the consent sets. Status 1 leaves them in
        // neither set, which updateVendorStatus later reads as mixed. Legitimate interest is
        // enabled for every status except 0, so status 1 enables it as well.
        for (vendor in requiredVendors) {
            if (hasConsentPurposes(vendor)) {
                when (status) {
                    0 -> userChoicesInfoProvider.disabledVendors.add(vendor)
                    2 -> userChoicesInfoProvider.enabledVendors.add(vendor)
                }
            }
            if (hasLegIntPurposes(vendor)) {
                when (status) {
                    0 -> userChoicesInfoProvider.disabledLegitimateVendors.add(vendor)
                    else -> userChoicesInfoProvider.enabledLegitimateVendors.add(vendor)
                }
            }
        }
    }

    /**
     * && binds tighter than ||. The method returns false on the first vendor that has consent
     * purposes but is not enabled, or has legitimate-interest purposes but is disabled. An empty
     * vendor list returns true.
     */
    fun isAllVendorsConsented(): Boolean {
        for (vendor in requiredVendors) {
            if (hasConsentPurposes(vendor) && !userChoicesInfoProvider.enabledVendors.contains(vendor) ||
                hasLegIntPurposes(vendor) && userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true only when every vendor with consent purposes is in disabledVendors and every
     * vendor with legitimate-interest purposes is in disabledLegitimateVendors. An empty vendor
     * list returns true.
     */
    fun isAllLegIntAccepted(): Boolean {
        for (vendor in requiredVendors) {
            if (hasConsentPurposes(vendor) && !userChoicesInfoProvider.disabledVendors.contains(vendor) ||
                hasLegIntPurposes(vendor) && !userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns 2 when no applicable side is missing agreement. Otherwise it returns 1 if some
     * applicable side is not refused, or 0 if every applicable side is refused. Example: a vendor
     * with consent purposes only gives 1 when it is in neither set and 0 when it is in
     * disabledVendors.
     */
    fun getVendorConsentState(vendor: Vendor): Int {
        return if (!userChoicesInfoProvider.enabledVendors.contains(vendor) && hasConsentPurposes(vendor) ||
            userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) && hasLegIntPurposes(vendor)) {
            if (!userChoicesInfoProvider.disabledVendors.contains(vendor) && hasConsentPurposes(vendor) ||
                !userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) && hasLegIntPurposes(vendor)) {
                1
            } else {
                0
            }
        } else {
            2
        }
    }

    /**
     * Always false when isTcfEnabled is false.
     */
    fun hasLegIntPurposes(vendor: Vendor): Boolean {
        return isTcfEnabled && vendor.getLegIntPurposeIds().isNotEmpty()
    }

    /**
     * Always true when isTcfEnabled is false, whatever purposes the vendor lists.
     */
    fun hasConsentPurposes(vendor: Vendor): Boolean {
        return !isTcfEnabled || vendor.getPurposeIds().isNotEmpty()
    }

    fun isVendorRelevant(vendor: Vendor): Boolean {
        return hasConsentPurposes(vendor) || hasLegIntPurposes(vendor)
    }

    /**
     * Only publishes events and reports the UI action; the consent sets are changed by
     * resetVendorLists. Status 1 publishes no event but still calls notifyConsentChanged.
     */
    fun applyAllVendorsChoice(status: Int) {
        when (status) {
            0 -> {
                publishEvent(PreferencesClickDisagreeToAllVendorsEvent())
            }
            2 -> {
                publishEvent(PreferencesClickAgreeToAllVendorsEvent())
            }
        }
        notifyConsentChanged()
    }

    fun notifyConsentChanged() {
        apiEventsRepository.trackUiActionVendorChanged()
    }

    /**
     * Unlike notifyConsentChanged, this calls trackUiActionShownVendors.
     */
    fun notifyLegIntChanged() {
        apiEventsRepository.trackUiActionShownVendors()
    }

    /**
     * Each branch writes only to the sides the vendor actually has. Status 1 resets consent but
     * enables legitimate interest, and it publishes an agree event only when the vendor has no
     * consent purposes. Values other than 0, 1 and 2 change nothing.
     */
    fun applyVendorChoice(vendor: Vendor, status: Int) {
        when (status) {
            0 -> {
                if (hasConsentPurposes(vendor)) {
                    addObjectedVendor(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    removeLegIntVendor(vendor)
                }
                publishEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            2 -> {
                if (hasConsentPurposes(vendor)) {
                    addAgreedVendor(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    addLegIntVendor(vendor)
                }
                publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            1 -> {
                val hasConsentPurposes = hasConsentPurposes(vendor)
                if (hasConsentPurposes) {
                    addPurposeVendor(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    addLegIntVendor(vendor)
                    if (!hasConsentPurposes) {
                        publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
                    }
                }
            }
        }
    }

    /**
     * Unlike applyVendorChoice, this skips the hasConsentPurposes check, so it writes consent for
     * any vendor. Status 1 publishes no event.
     */
    fun applyVendorConsentStatus(vendor: Vendor, status: Int) {
        when (status) {
            0 -> {
                addObjectedVendor(vendor)
                publishEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            2 -> {
                addAgreedVendor(vendor)
                publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            1 -> addPurposeVendor(vendor)
        }
    }

    /**
     * Status 1 and any other value are ignored. It publishes the same vendor-level agree and
     * disagree events that the consent methods use.
     */
    fun applyVendorLegIntChoice(vendor: Vendor, status: Int) {
        when (status) {
            0 -> {
                removeLegIntVendor(vendor)
                publishEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            2 -> {
                addLegIntVendor(vendor)
                publishEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
        }
    }
}
