/*
 * Supplies a vendor view with translated labels, legal-basis texts, QR codes and consent toggles,
 * built on the vendor selection held by the inherited VendorsViewModel. Most text comes from
 * TranslationManager keys. Some keys take a {url} or {vendorName} macro, and some texts prefer a
 * configured label over a key. Per-vendor texts read getSelectedVendor().value on every call, so
 * they follow the current selection: summaries return null and legal-type texts return an empty
 * string when nothing is selected. The toggle methods turn a checkbox state into a numeric status,
 * pass it to inherited setters and then notify. isVendorAllowed combines the consent and
 * legitimate-interest choices held in ConsentState.
 */
package app.vendors.factory

import android.graphics.Bitmap
import app.config.ConfigLoader
import app.consent.switches.ConsentState
import app.consent.switches.DataProcessingFormatter
import app.consent.switches.QrCodeGenerator
import app.model.ConsentItem
import app.text.ResourcesHelper
import app.text.TextCase
import app.text.TranslationManager
import consent.sort.PurposeNameComparator
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.vendors.VendorLegalType
import io.didomi.sdk.vendors.VendorsViewModel
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The injector supplies a single instance, so the vendor selection and the mutable fields below
 * are shared by every caller.
 */
@Singleton
class VendorDetailsViewModel
/**
 * Every dependency is forwarded to the base class. Only the ones this class reads itself are also
 * kept as private properties.
 */
@Inject constructor(
    apiEventsRepository: io.didomi.sdk.apiEvents.ApiEventsSender,
    private val configurationRepository: ConfigLoader,
    eventsRepository: io.didomi.sdk.events.EventDispatcher,
    private val languagesHelper: TranslationManager,
    resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: ConsentState,
    private val vendorRepository: VendorPurposeRepository
) : VendorsViewModel(
    apiEventsRepository,
    configurationRepository,
    eventsRepository,
    languagesHelper,
    resourcesHelper,
    userChoicesInfoProvider,
    vendorRepository
) {

    var consentState = 0

    var legIntState = 0

    var isBulkActionEnabled = false

    // External link translations
    val externalLinkDescription by lazy {
        // Evaluated on first read and then cached, so it keeps the translation in effect at that
        // moment. It fills {url} with the class constant, while privacyPolicyDescription fills the
        // same key with the selected vendor's URL.
        languagesHelper.getTranslatedText(
                "external_link_description",
                macros = mapOf("{url}" to URL_IAB_TRANSPARENCY))
    }

    // Computed on each access, for the vendor selected at that moment; empty when none is selected.
    val privacyPolicyDescription: String
        get() {
            // Also returns an empty string when a vendor is selected but its privacyPolicyUrl is
            // null.
            val privacyPolicyUrl = getSelectedVendor().value?.privacyPolicyUrl ?: return ""
            return languagesHelper.getTranslatedText(
                    "external_link_description",
                    macros = mapOf("{url}" to privacyPolicyUrl))
        }



    // Returns null when no vendor is selected. Otherwise it formats the legitimate-interest
    // purposes that getLegIntPurposesForVendor gives for the selected vendor.
    fun getLegIntPurposesSummary(): String? {
        val selectedVendor = getSelectedVendor().value ?: return null
        val legIntPurposes = getLegIntPurposesForVendor(selectedVendor)
        return DataProcessingFormatter.formatDataProcessings(languagesHelper, legIntPurposes)
    }

    // Reads masterConfig again on each access and passes the configured ourPartnersLabel together
    // with the fallback key "our_partners_title".
    val partnersTitle: String
        get() = languagesHelper
            .getCustomTranslationWithDefault(configurationRepository.masterConfig.preferences.content.ourPartnersLabel, "our_partners_title")

    fun getBulkActionSectionTitle(): String {
        // Uppercasing is done by TextCase.UPPER_CASE inside the translation call, unlike
        // getLegalTypeTitleUpper, which uppercases a finished label.
        return languagesHelper.getTranslatedText("bulk_action_section_title", transform = TextCase.UPPER_CASE)
    }

    fun getSettingsTitle(): String {
        return languagesHelper.getTranslatedText("settings", transform = TextCase.UPPER_CASE)
    }

    val bulkActionOnVendors: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.masterConfig.preferences.content.bulkActionOnVendorsLabel, "bulk_action_on_vendors")

    fun getConsentOnLabel(): String {
        return languagesHelper.getTranslatedText("consent_on")
    }

    fun getConsentOffLabel(): String {
        return languagesHelper.getTranslatedText("consent_off")
    }

    fun getPurposesOnLabel(): String {
        return languagesHelper.getTranslatedText("purposes_on")
    }

    fun getPurposesOffLabel(): String {
        return languagesHelper.getTranslatedText("purposes_off")
    }

    // Uses the plain key only and ignores the configured ourPartnersLabel that partnersTitle
    // considers.
    fun getPartnersTitleUpper(): String {
        return languagesHelper.getTranslatedText("our_partners_title", transform = TextCase.UPPER_CASE)
    }

    fun getVendorIabTransparencyButtonTitle(): String {
        return languagesHelper.getTranslatedText("vendor_iab_transparency_button_title")
    }

    fun getObjectToLegIntStatusOnLabel(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")
    }

    fun getObjectToLegIntStatusOffLabel(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")
    }

    fun getObjectToLegIntLabel(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest")
    }

    fun getReadMoreLabel(): String {
        return languagesHelper.getTranslatedText("read_more")
    }

    fun getConsentLabel(): String {
        return languagesHelper.getTranslatedText("consent")
    }

    val vendorPrivacyPolicyScreenTitle: String
        get() = languagesHelper.getTranslatedText("vendor_privacy_policy_screen_title", transform = TextCase.UPPER_CASE)

    // Consent is stored as 2 when checked and 0 when unchecked, and the same value goes to both
    // resetVendorLists and applyAllVendorsChoice, in that order.
    fun applyConsentToggle(isChecked: Boolean) {
        val finalConsentStatus = if (isChecked) 2 else 0
        resetVendorLists(finalConsentStatus)
        applyAllVendorsChoice(finalConsentStatus)
    }

    fun applyPurposesToggle(isChecked: Boolean) {
        // The status is set before notifyConsentChanged runs, so the notification follows the
        // change.
        setConsentStatus(if (isChecked) 2 else 0)
        notifyConsentChanged()
    }

    fun applyLegIntObjectionToggle(isChecked: Boolean) {
        // The mapping is inverted compared with consent. A checked objection box sets 0 and an
        // unchecked one sets 2.
        setLegIntStatus(if (isChecked) 0 else 2)
        notifyConsentChanged()
    }

    // A vendor counts as allowed only when both conditions hold. Consent passes if the vendor is
    // among the enabled vendors or hasConsentPurposes reports false for it. Legitimate interest passes if the
    // vendor is not among the disabled legitimate vendors or hasLegIntPurposes reports false for it.
    fun isVendorAllowed(vendor: Vendor): Boolean {
        // Example: a vendor missing from enabledVendors but with no consent purposes still passes
        // this check.
        val hasConsent = userChoicesInfoProvider.enabledVendors.contains(vendor) || !hasConsentPurposes(vendor)
        // Example: a vendor in disabledLegitimateVendors that has no legitimate-interest purposes
        // still passes this check.
        val hasLegInt = !userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) || !hasLegIntPurposes(vendor)

        // Example: an enabled vendor that is in disabledLegitimateVendors and has
        // legitimate-interest purposes yields false.
        return hasConsent && hasLegInt
    }

    // Returns null when no vendor is selected. Otherwise it formats the consent purposes that getPurposesForVendor
    // gives for the selected vendor.
    fun getConsentDescription(): String? {
        val selectedVendor = getSelectedVendor().value ?: return null
        val consentPurposes = getPurposesForVendor(selectedVendor)
        return DataProcessingFormatter.formatDataProcessings(languagesHelper, consentPurposes)
    }

    fun getAdditionalVendorsSummary(): String? {
        val selectedVendor = getSelectedVendor().value ?: return null
        // Reads the same disclosures that additionalVendorsText lists in detail.
        val additionalVendors = vendorRepository.getVendorDisclosures(selectedVendor)
        return DataProcessingFormatter.formatDataProcessings(languagesHelper, additionalVendors)
    }

    fun getVendorPolicyText(): String? {
        val selectedVendor = getSelectedVendor().value ?: return null
        // Returns null only when nothing is selected. Otherwise the inherited getVendorDisclaimer
        // builds the text.
        return getVendorDisclaimer(selectedVendor)
    }

    fun getLegalTypeTitleUpper(legalType: VendorLegalType): String {
        // The translation manager's locale is used so the uppercasing follows the app language
        // rather than the device default.
        val locale = languagesHelper.locale
        return when (legalType) {
            VendorLegalType.CONSENT -> getDataProcessingBasedConsentLabel().toUpperCase(locale)
            VendorLegalType.LEGINT  -> getLegIntLabel().toUpperCase(locale)
            VendorLegalType.ADDITIONAL -> getAdditionalDataProcessingLabel().toUpperCase(locale)
            VendorLegalType.REQUIRED -> getRequiredDataProcessingLabel().toUpperCase(locale)
        }
    }

    fun getLegalTypeDescriptionText(legalType: VendorLegalType): String {
        // Each branch returns an empty string when no vendor is selected or its list is empty,
        // unlike the summary methods, which return null.
        return when (legalType) {
            VendorLegalType.CONSENT -> consentPurposesText
            VendorLegalType.LEGINT  -> legIntPurposesText
            VendorLegalType.ADDITIONAL -> additionalVendorsText
            VendorLegalType.REQUIRED -> requiredVendorsText
        }
    }

    fun getPrivacyPolicyQrCode(size: Int): Bitmap? {
        // Returns null when no vendor is selected or its privacyPolicyUrl is null.
        val url = getSelectedVendor().value?.privacyPolicyUrl ?: return null
        // with(QrCodeGenerator) brings the toQRCodeOrNull extension into scope for the URL string.
        return with(QrCodeGenerator) { url.toQRCodeOrNull(size) }
    }

    fun getIabQrCode(size: Int): Bitmap? {
        // Does not depend on the selection and always encodes the class constant at the requested
        // size.
        return with(QrCodeGenerator) { URL_IAB_TRANSPARENCY.toQRCodeOrNull(size) }
    }

    fun clearVendorSelection() {
        // After this call, the per-vendor getters return null or an empty string until another
        // vendor is selected.
        getSelectedVendor().value = null
    }

    private fun formatLegalItems(items: List<ConsentItem>): String {
        val builder = StringBuilder()
        // Sorts the passed list in place, so callers must pass a mutable list.
        Collections.sort(items, PurposeNameComparator(languagesHelper))
        for (item in items) {
            // Example: items A and B produce "\nA\n\ndescA\n\nB\n\ndescB\n", where each name is
            // uppercased and each description is the translated descriptionLegal.
            builder.append("\n")
            builder.append(languagesHelper.getTranslation(item.name, transform = TextCase.UPPER_CASE))
            builder.append("\n\n")
            builder.append(languagesHelper.getTranslation(item.descriptionLegal))
            builder.append("\n")
        }
        return builder.toString()
    }

    private val consentPurposesText: String
        get() {
            val vendor = getSelectedVendor().value ?: return ""
            val items = getPurposesForVendor(vendor)
            if (items.isEmpty()) return ""
            return formatLegalItems(items)
        }

    private val legIntPurposesText: String
        get() {
            val vendor = getSelectedVendor().value ?: return ""
            val items = getLegIntPurposesForVendor(vendor)
            if (items.isEmpty()) return ""
            return formatLegalItems(items)
        }

    private val additionalVendorsText: String
        get() {
            val vendor = getSelectedVendor().value ?: return ""
            val disclosure = vendorRepository.getVendorDisclosures(vendor)
            if (disclosure.isEmpty()) return ""
            // Copying into an ArrayList gives Collections.sort a mutable list and leaves the
            // repository's collection unsorted.
            return formatLegalItems(ArrayList(disclosure))
        }

    private val requiredVendorsText: String
        get() {
            val vendor = getSelectedVendor().value ?: return ""
            // Same pattern as additionalVendorsText, but the items come from
            // getEssentialPurposesFor.
            val disclosure = vendorRepository.getEssentialPurposesFor(vendor)
            if (disclosure.isEmpty()) return ""
            return formatLegalItems(ArrayList(disclosure))
        }

    fun getPrivacyPolicyButtonTitle(vendor: Vendor): String {
        // Takes the vendor as an argument, so it does not depend on the current selection.
        return languagesHelper.getTranslatedText(
                "vendor_privacy_policy_button_title",
                macros = mapOf("{vendorName}" to vendor.name))
    }

    companion object {
        /**
         * Shared by externalLinkDescription and getIabQrCode.
         */
        private const val URL_IAB_TRANSPARENCY = "https://iabtcf.com"
    }
}
