/*
 * Holds the state and texts for browsing one vendor's device-storage disclosures. setVendor
 * supplies the vendor name and disclosure list, and selectIndex, selectNext and selectPrevious
 * move a cursor over that list. Theme-derived colours and the drawable are computed once on first
 * read, while labels and descriptions are translated again on every read. describeDisclosure and
 * getPurposesText are open so a subclass can give a fuller description. getPurposes merges IAB and
 * internal purpose lookups from VendorPurposeRepository.
 */
package io.didomi.sdk.vendors

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.ViewModel
import app.config.AppConfiguration
import app.config.ConfigLoader
import app.consent.switches.ConfigTextResolver
import app.consent.switches.DataProcessingFormatter
import app.theme.color.ButtonStyleFactory
import app.text.DateFormatter
import app.text.TranslationManager
import app.text.ResourcesHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class DeviceStorageViewModel @Inject constructor(
    private val configurationRepository: ConfigLoader,
    private val languagesHelper: TranslationManager,
    private val resourcesHelper: ResourcesHelper,
    private val vendorRepository: VendorPurposeRepository
) : ViewModel() {

    /**
     * The name of the selected vendor.
     */
    lateinit var vendorName: String
        /**
         * Set only by setVendor; reading it or description before that call throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * Read by disclosuresCount, disclosureList and getDisclosure, so setVendor (or a direct
     * assignment) must come before those reads.
     */
    lateinit var disclosures: DeviceStorageDisclosures

    /**
     * The master config theme is fetched on first use and cached for the lifetime of this
     * singleton, so later config changes are not picked up here.
     */
    private val lazyConfiguration: Lazy<AppConfiguration.Theme> = lazy {
        configurationRepository.getMasterConfig().theme
    }
    private val configuration: AppConfiguration.Theme
        get() = lazyConfiguration.value

    /**
     * Like the other lazy styling values, this is derived from the cached theme once and reused.
     */
    private val lazyTextColor = lazy {
        ButtonStyleFactory.getTextColor(configuration)
    }
    val textColor: Int
        get() = lazyTextColor.value

    private val lazyBackgroundDrawable = lazy {
        ButtonStyleFactory.createSecondaryDrawable(resourcesHelper, configuration)
    }
    val backgroundDrawable: GradientDrawable?
        get() = lazyBackgroundDrawable.value

    private val lazyButtonTextColor = lazy {
        ButtonStyleFactory.getButtonTextColor(configuration)
    }
    val buttonTextColor: Int
        get() = lazyButtonTextColor.value

    /**
     * Read eagerly when the model is constructed, from the Didomi singleton instance.
     */
    val logoResourceId: Int = Didomi.getInstance().logoResourceId

    val displayName: String
        get() = ConfigTextResolver.resolveText(configurationRepository, languagesHelper)

    /**
     * The number of disclosures of the selected vendor.
     */
    val disclosuresCount: Int
        get() = disclosures.disclosures?.size ?: 0

    /**
     * The description of the vendor disclosures.
     */
    val description: String
        get() = languagesHelper.getTranslatedText(
            "vendors_data_storage",
            macros = mapOf("{vendorName}" to vendorName)
        )

    val nameLabel: String
        get() = languagesHelper.getTranslatedText("name")

    val typeLabel: String
        get() = languagesHelper.getTranslatedText("type")

    val domainLabel: String
        get() = languagesHelper.getTranslatedText("domain")

    val expirationLabel: String
        get() = languagesHelper.getTranslatedText("expiration")

    val usedForPurposesLabel: String
        get() = languagesHelper.getTranslatedText("used_for_purposes")

    val previousStorageLabel: String
        get() = languagesHelper.getTranslatedText("previous_storage")

    val nextStorageLabel: String
        get() = languagesHelper.getTranslatedText("next_storage")

    val disclosureList: List<DeviceStorageDisclosure>?
        get() = this.disclosures.disclosures


    /**
     * The selected disclosure.
     */
    var selectedDisclosure: DeviceStorageDisclosure? = null
        private set

    /**
     * The index of the selected disclosure, relative to the list of disclosures of the selected
     * vendor.
     */
    var selectedIndex: Int = 0
        /**
         * Can hold an index with no disclosure at it, because selectIndex stores the index even
         * when the lookup returns null.
         */
        private set

    /**
     * Replaces the vendor and its list but leaves selectedIndex and selectedDisclosure untouched.
     */
    fun setVendor(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    /**
     * Get the disclosure at the given index
     * @param index the index of the disclosure to get
     * @return the disclosure at the given index, or null if the index is out of bounds
     */
    fun getDisclosure(index: Int): DeviceStorageDisclosure? {
        // Returns null for a negative index, an index at or past the end, or a null list.
        return disclosures.disclosures?.getOrNull(index)
    }

    /**
     * Printable description of the given disclosure: its domain and its storage duration.
     */
    open fun describeDisclosure(disclosure: DeviceStorageDisclosure): String? {
        val contents = ArrayList<CharSequence>()

        disclosure.domain?.takeIf { it.isNotEmpty() }?.let { domain ->
            contents.add(domain)
        }

        // A zero, negative or missing age adds nothing.
        disclosure.maxAgeSeconds?.takeIf { it > 0 }?.let { maxAgeSeconds ->
            contents.add(DateFormatter.formatQuantity(languagesHelper, maxAgeSeconds))
        }

        // Joined with the default ", " separator. An empty list gives an empty string, never null.
        return contents.joinToString()
    }

    fun getDisclosureIdentifier(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.identifier
    }

    fun getTypeText(disclosure: DeviceStorageDisclosure): String? {
        // Only the three known type strings map to a translation key. Any other type, including
        // null, returns null from the function.
        val textKey: String = when (disclosure.type) {
            "cookie" -> "cookie_storage"
            "app" -> "app_storage"
            "web" -> "web_storage"
            else -> return null
        }

        return languagesHelper.getTranslatedText(textKey)
    }

    fun getDomainText(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.domain
    }

    fun getExpirationText(disclosure: DeviceStorageDisclosure): String? {
        // Null when the age is missing or not positive. Otherwise the humanized duration is
        // substituted into the "period_after_data_is_stored" text.
        return disclosure.maxAgeSeconds?.takeIf { it > 0 }?.let { maxAgeSeconds ->
            languagesHelper.getTranslatedText(
                "period_after_data_is_stored",
                macros = mapOf(
                    "{humanizedStorageDuration}" to DateFormatter.formatDurationWithSeconds(
                        languagesHelper,
                        maxAgeSeconds
                    )
                )
            )
        }
    }

    open fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        return DataProcessingFormatter.formatDataProcessings(languagesHelper, getPurposes(disclosure))
    }

    /**
     * Select the next disclosure in the vendor
     */
    fun selectNext() {
        // There is no bounds check. Past the last item selectedDisclosure becomes null and
        // hasSelection() turns false, while the index keeps increasing.
        selectIndex(selectedIndex + 1)
    }

    /**
     * Select the previous disclosure in the vendor
     */
    fun selectPrevious() {
        // Below zero the selection becomes null in the same way.
        selectIndex(selectedIndex - 1)
    }

    fun hasSelection(): Boolean {
        return selectedDisclosure != null
    }

    /**
     * Selects the disclosure at the given index
     * @param index the index of the disclosure to select
     */
    fun selectIndex(index: Int) {
        // The disclosure is looked up first and the index is then stored as given, even when the
        // lookup fails.
        selectedDisclosure = getDisclosure(index)
        this.selectedIndex = index
    }

    /**
     * The purposes linked to this disclosure.
     */
    protected fun getPurposes(disclosure: DeviceStorageDisclosure): List<Purpose> {
        // IAB ids with no matching purpose are dropped by mapNotNull, and a null list gives an
        // empty list.
        val iabPurposes = disclosure.purposes
                ?.mapNotNull { vendorRepository.getPurposeByIabId(it) } ?: listOf()

        // The internal ids are deduplicated with toSet before the lookup.
        val internalPurposes = disclosure.didomiPurposes
                ?.let { vendorRepository.getPurposesByIds(it.toSet()) } ?: listOf()

        // IAB purposes come first, then internal ones. A purpose present in both lists is not
        // deduplicated.
        return iabPurposes + internalPurposes
    }

}
