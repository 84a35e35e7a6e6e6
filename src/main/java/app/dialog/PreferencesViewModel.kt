/*
 * Drives a consent-preferences screen. It builds the list rows for purposes and categories, keeps
 * the current selection and toggle states in LiveData, and turns clicks into changes on the shared
 * choice sets held by userChoicesInfoProvider. Choices use int codes throughout: 0 means
 * disagreed, 1 means no choice and 2 means agreed. These codes flow from adapter callbacks through
 * applyPurposeChoice, applyCategoryChoice and applyGlobalChoice into the enabled and disabled
 * sets. Many branches switch on configurationRepository.isTvDevice(), and only then are
 * legitimate-interest purposes and leg-int vendors changed one by one. The saving paths fill the
 * vendor sets first and then push every set through syncWithSdk to
 * consentRepository.updateConsent.
 */
package app.dialog

import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import consent.normalizedCategories
import app.config.AppConfiguration.Theme
import app.config.ConfigLoader
import consent2.ConsentManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import javax.inject.Inject
import javax.inject.Singleton
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Comparator
import app.model.ConsentItem
import consent.util.nameKey
import renvavan.ListItem
import renvavan.PurposeAdditionalDataProcessingItem
import renvavan.PurposeBulkActionItem
import renvavan.PurposeCategoryHeaderItem
import renvavan.PurposeFooterItem
import renvavan.PurposeHeaderItem
import renvavan.PurposeItem
import ui.purposes.PurposesAdapter
import consent.model.InitialPurposesHolder
import consent.sort.PurposeNameComparator
import app.theme.color.ButtonStyleFactory
import app.theme.color.ColorParser
import app.text.ResourcesHelper
import app.text.TextCase
import app.text.TranslationManager
import app.consent.ui.NoticeUiProvider
import app.consent.switches.ConsentState
import app.consent.switches.ConfigTextResolver
import utils.getType

@Singleton
open class PreferencesViewModel @Inject constructor(
    private val apiEventsRepository: io.didomi.sdk.apiEvents.ApiEventsSender,
    protected val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentManager,
    private val contextHelper: SdkConfig,
    private val eventsRepository: io.didomi.sdk.events.EventDispatcher,
    protected val languagesHelper: TranslationManager,
    private val resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: ConsentState,
    private val uiProvider: NoticeUiProvider,
    protected val vendorRepository: VendorPurposeRepository
) : ViewModel() {

    /**
     * Working set of purposes shown on the screen, filled from vendorRepository at construction.
     * findPurposeById, filterWritablePurposes, getSortedPurposes and the saving helpers all read
     * it, and only updatePurposes replaces it.
     */
    protected var selectedPurposes: Set<Purpose> = vendorRepository.getPurposes().toMutableSet()
    /**
     * Captured once at construction and read only by findCategoryById. buildPurposeItems and
     * getSortedPurposes read the config again on each call, so a later config change reaches the
     * rows but not this list.
     */
    private var purposeCategories: List<PurposeCategory> = getPurposeCategories()

    /**
     * Computed on first access and then fixed. resetToEnabledPurposes, setAllPurposesDisabled and
     * the related helpers call vendorRepository.getConsentedPurposes() afresh instead of using
     * this cache.
     */
    private val consentPurposesLazy: Set<Purpose> by lazy {
        vendorRepository.getConsentedPurposes()
    }

    /**
     * Filled only when isTvDevice() is true and empty otherwise. As a result, isLegIntPurpose is
     * false for every purpose off TV, and the leg-int size checks in matchesSavedChoices,
     * matchesDefaultChoices and isAllAgreed compare against 0.
     */
    private val requiredLegIntPurposes: Set<Purpose> = if (configurationRepository.isTvDevice()) {
        vendorRepository.getLegIntPurposes().toSet()
    } else {
        emptySet()
    }

    /**
     * Purpose currently opened in the detail view, or null. selectPurpose sets it and
     * clearSelection clears it. getSelectedPurposeLegalDescription requires it to be non-null.
     */
    val selectedPurposeLiveData = MutableLiveData<Purpose?>()
    /**
     * Category currently opened. clearSelection does not reset it.
     */
    val selectedCategoryLiveData = MutableLiveData<PurposeCategory?>()

    // -----------------------------------------------------------------------
    // UI styling helpers
    // -----------------------------------------------------------------------
    private val textColorLazy: Int by lazy { parseAlphaColor(getThemeConfig()) }
    /**
     * Each theme-derived value below is computed once, on first access, from the cached theme.
     * Later changes to the theme config do not reach them.
     */
    private val primaryColorLazy: Int by lazy { ButtonStyleFactory.getPrimaryColor(getThemeConfig()) }
    private val secondaryColorLazy: Int by lazy { ButtonStyleFactory.getSecondaryColor(getThemeConfig()) }

    /**
     * Set through setActionInProgress. While it is true, isSaveRequired returns false whatever the
     * choice state is.
     */
    private var actionInProgress = false
    /**
     * Reset to false by each getSortedPurposes pass that has categories, and turned on by
     * updateCategoryIconFlag. Row builders pass -1 as the icon id when it is false.
     */
    private var hasCategoryIcons = false

    /**
     * Status code (0, 1 or 2) of the selected purpose's consent toggle. clearSelection sets it
     * back to null.
     */
    val purposeStatusLiveData = MutableLiveData<Int?>()
    /**
     * Status of the selected purpose's leg-int toggle. updateSelectedPurposeStatus sets it to 0
     * when the purpose is in disabledLegitimatePurposes and to 2 otherwise.
     */
    val purposeStatusOverrideLiveData = MutableLiveData<Int?>()
    /**
     * Status code of the selected category, set through setCategoryStatus.
     */
    val categoryStatusLiveData = MutableLiveData<Int?>()

    /**
     * Built with the text color, which parseAlphaColor takes from the highlight button background.
     */
    private val primaryButtonBackgroundLazy: GradientDrawable? by lazy {
        ButtonStyleFactory.createPrimaryDrawable(resourcesHelper, getThemeConfig(), getTextColor())
    }

    /**
     * Uses the highlight button text color, and falls back to "#000000" when none is configured.
     */
    private val accentColorLazy: Int by lazy {
        val buttons = getThemeConfig().buttonsThemeConfig.highlight
        ColorParser.parseColor(buttons.textColor ?: "#000000")
    }

    /**
     * Built with the primary color rather than the text color that the primary drawable uses.
     */
    private val secondaryButtonBackgroundLazy: GradientDrawable? by lazy {
        ButtonStyleFactory.createSecondaryDrawable(resourcesHelper, getThemeConfig(), getPrimaryColor())
    }

    private val strokeColorLazy: Int by lazy {
        ButtonStyleFactory.getButtonTextColor(getThemeConfig())
    }

    /**
     * Returns 0 when the highlight button sets no border radius.
     */
    private val cornerRadiusLazy: Int by lazy {
        getThemeConfig().buttonsThemeConfig.highlight.borderRadius?.toInt() ?: 0
    }

    private val disableScrollingLazy: Boolean by lazy {
        configurationRepository.getMasterConfig().preferences.disableButtonsUntilScroll
    }

    private val skipAllowedLazy: Boolean by lazy {
        configurationRepository.getMasterConfig().preferences.canCloseWhenConsentIsMissing
    }

    private var savedSnapshot: InitialPurposesHolder? = null
    private var initialSnapshot: InitialPurposesHolder? = null

    /**
     * Backs isConsentMode. refreshNoticeIfNeeded returns early when this is true.
     */
    private val legIntEnabledLazy: Boolean by lazy {
        configurationRepository.getMasterConfig().preferences.showWhenConsentIsMissing
    }

    /**
     * True only when showWhenConsentIsMissing is set and canCloseWhenConsentIsMissing is not. For
     * example, (true, false) gives true and (true, true) gives false.
     */
    private val legIntToggleLazy: Boolean by lazy {
        val preferences = configurationRepository.getMasterConfig().preferences
        preferences.showWhenConsentIsMissing && !preferences.canCloseWhenConsentIsMissing
    }

    /**
     * Read from the Didomi singleton once, at construction.
     */
    val logoResourceId: Int = Didomi.getInstance().getLogoResourceId()

    /**
     * Theme read once from the master config. Every styling lazy above goes through this value.
     */
    private val themeConfigLazy: Theme by lazy {
        configurationRepository.getMasterConfig().theme
    }

    /**
     * Reads the same preference flag as disableScrollingLazy. It backs isAgreeButtonVisible and so
     * gates isSaveRequired.
     */
    private val buttonsEnabledLazy: Boolean by lazy {
        configurationRepository.getMasterConfig().preferences.disableButtonsUntilScroll
    }

    /**
     * General list of vendors
     */
    private fun getActiveVendors(): Set<Vendor> {
        // On TV only vendors that have purposes count; otherwise every vendor does. This set
        // drives loadVendorConsentStatus, acceptRemainingVendors and rejectRemainingVendors.
        return if (configurationRepository.isTvDevice()) {
            vendorRepository.getVendorsWithPurposes()
        } else {
            vendorRepository.getVendors()
        }
    }

    /**
     * Returns the lazily cached set, not a fresh repository query.
     */
    private fun getConsentPurposes() = consentPurposesLazy

    /**
     * Current visual theme from SDK
     */
    private fun getThemeConfig() = themeConfigLazy

    private fun getTextColor() = textColorLazy

    private fun getPrimaryColor() = primaryColorLazy

    private fun getSecondaryColor() = secondaryColorLazy

    /**
     * Uses the highlight button background color when it is set. Otherwise it returns
     * Color.alpha(1), which is 0.
     */
    private fun parseAlphaColor(theme: Theme): Int {
        val alphaColorStr = theme.buttonsThemeConfig.highlight.backgroundColor
        return if (alphaColorStr != null) {
            ColorParser.parseColor(alphaColorStr)
        } else {
            Color.alpha(1)
        }
    }

    /**
     * The essential badge text is passed only for essential categories, so non-essential category
     * headers carry null there. The status comes from the caller, usually getCategoryStatus.
     */
    private fun createHeaderItem(isEssential: Boolean, status: Int): PurposeBulkActionItem {
        return PurposeBulkActionItem(if (isEssential) getEssentialLabel() else null, getBulkActionLabel(), status)
    }

    /**
     * Top-level bulk row. It never carries the essential label, and its status comes from
     * getBulkActionStatus.
     */
    private fun createBulkActionItem(): PurposeBulkActionItem {
        return PurposeBulkActionItem(null, getBulkActionLabel(), getBulkActionStatus())
    }

    /**
     * Clears the agreed leg-int purposes. On TV it also marks every required leg-int purpose as
     * disagreed, and elsewhere both leg-int sets end up empty. Used by global status 0 and by
     * disagreeToAll when denyAppliesToLI is set.
     */
    private fun resetChoices() {
        if (configurationRepository.isTvDevice()) {
            userChoicesInfoProvider.enabledLegitimatePurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = requiredLegIntPurposes.toMutableSet()
        } else {
            userChoicesInfoProvider.enabledLegitimatePurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = LinkedHashSet()
        }
    }

    /**
     * Only adds the vendor. It does not remove it from disabledVendors.
     */
    private fun enableVendor(vendor: Vendor) {
        userChoicesInfoProvider.enabledVendors.add(vendor)
    }

    /**
     * Only adds the vendor. It does not remove it from enabledVendors.
     */
    private fun disableVendor(vendor: Vendor) {
        userChoicesInfoProvider.disabledVendors.add(vendor)
    }

    /**
     * Compares sizes only. It is true when the disabled count equals the number of selected
     * purposes and the disabled leg-int count equals the required count. For example, 5 selected
     * purposes with 5 disabled gives true, and savePreferences then rejects the remaining vendors.
     */
    private fun matchesSavedChoices(): Boolean {
        return selectedPurposes.size == userChoicesInfoProvider.disabledPurposes.size
            && requiredLegIntPurposes.size == userChoicesInfoProvider.disabledLegitimatePurposes.size
    }

    /**
     * Like matchesSavedChoices, but against the non-essential purposes only. For example, consent
     * purposes {a, b, e} with e essential give 2, so two disabled purposes plus matching leg-int
     * counts make this true and getBulkActionStatus returns 0.
     */
    private fun matchesDefaultChoices(): Boolean {
        return consentRepository.removeEssentialPurposes(HashSet(getConsentPurposes())).size == userChoicesInfoProvider.disabledPurposes.size
            && consentRepository.removeEssentialPurposes(HashSet(requiredLegIntPurposes)).size == userChoicesInfoProvider.disabledLegitimatePurposes.size
    }

    /**
     * Reads the normalizedCategories extension on the preferences config each time it is called.
     */
    private fun getPurposeCategories(): List<PurposeCategory> {
        return configurationRepository.getMasterConfig().preferences.normalizedCategories
    }

    /**
     * Always false off TV, because requiredLegIntPurposes is empty there.
     */
    private fun isLegIntPurpose(purpose: Purpose): Boolean {
        return requiredLegIntPurposes.contains(purpose)
    }

    /**
     * Maps a purpose to a status code. A purpose in both sets yields 0, because the disabled check
     * runs first.
     */
    private fun getPurposeChoice(purpose: Purpose): Int {
        return when {
            userChoicesInfoProvider.disabledPurposes.contains(purpose) -> 0
            userChoicesInfoProvider.enabledPurposes.contains(purpose) -> 2
            else -> 1
        }
    }

    /**
     * A DidomiNotReadyException is printed and swallowed, so the click handlers that call this
     * still run their remaining steps.
     */
    private fun hideDidomiNotice() {
        try {
            Didomi.getInstance().hideNotice()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Same handling as hideDidomiNotice. A not-ready SDK does not interrupt the caller.
     */
    private fun hideDidomiPreferences() {
        try {
            Didomi.getInstance().hidePreferences()
        } catch (e2: DidomiNotReadyException) {
            e2.printStackTrace()
        }
    }

    /**
     * The consent side and the leg-int side are checked separately, and a purpose may hit both.
     * Off TV every purpose counts as a consent purpose and none as leg-int, so only the consent
     * side changes.
     */
    private fun disagreePurposeChoice(purpose: Purpose) {
        if (isConsentPurpose(purpose)) {
            disablePurposeConsent(purpose)
        }
        if (isLegitimateInterestPurpose(purpose)) {
            disableLegIntPurpose(purpose)
        }
    }

    /**
     * Handles status 1 ("no choice"). The consent side is reset through addLegIntPurpose, while
     * the leg-int side is enabled, not reset.
     */
    private fun applyPurposeAllowed(purpose: Purpose) {
        if (isConsentPurpose(purpose)) {
            addLegIntPurpose(purpose)
        }
        if (isLegitimateInterestPurpose(purpose)) {
            enableLegIntPurpose(purpose)
        }
    }

    /**
     * Agreeing touches both sides. enableLegIntPurpose acts only for required leg-int purposes on
     * TV.
     */
    private fun agreePurposeChoice(purpose: Purpose) {
        if (isConsentPurpose(purpose)) {
            enablePurposeChoice(purpose)
        }
        if (isLegitimateInterestPurpose(purpose)) {
            enableLegIntPurpose(purpose)
        }
    }

    /**
     * 0 disables non-essential consent purposes and, on TV, disagrees every required leg-int
     * purpose. 1 clears all consent choices and re-agrees the required leg-int purposes. 2 enables
     * non-essential purposes and agrees the required leg-int purposes. Any other value changes
     * nothing.
     */
    private fun applyGlobalStatus(status: Int) {
        when (status) {
            0 -> {
                disableNonEssentialPurposes()
                resetChoices()
            }
            1 -> {
                clearAllChoices()
                resetToRequiredChoices()
            }
            2 -> {
                enableNonEssentialPurposes()
                resetToRequiredChoices()
            }
        }
    }

    /**
     * Appends the names to sb, separated by ", ", and records a clickable range for each name that
     * calls onLinkClicked with that item. sb is mutated, so the caller can use sb.length
     * afterwards as the end of the names. For example, with prefix "X " and names "A", "Bc", the
     * ranges are (2,3) and (5,7).
     */
    private fun buildDataProcessingSpannable(
        sb: StringBuilder,
        list: List<ConsentItem>,
        map: Map<ConsentItem, String>,
        purposesCallbacks: PurposesAdapter.PurposesCallbacks
    ): Spannable {
        // Iteration order of this map does not matter, because each span keeps its own start and
        // end in the Point.
        val linkedHashMap = HashMap<ClickableSpan, Point>()
        var isFirst = true
        for (consentItem in list) {
            if (isFirst) {
                isFirst = false
            } else {
                sb.append(", ")
            }
            val dataProcessingName = map[consentItem]
            val startPoint = sb.length
            sb.append(dataProcessingName)
            linkedHashMap[object : ClickableSpan() {
                override fun onClick(widget: View) {
                    purposesCallbacks.onLinkClicked(consentItem)
                }
            }] = Point(startPoint, sb.length)
        }
        // The spans can only be set after all text is appended, so the spannable is made from the
        // finished string.
        val spannable: Spannable = SpannableString(sb.toString())
        for ((clickableSpan, point) in linkedHashMap) {
            // Exclusive at both ends, so text typed at either edge is not absorbed into the link.
            spannable.setSpan(clickableSpan, point.x, point.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    // -----------------------------------------------------------------------
    // Purpose / category lookups
    // -----------------------------------------------------------------------

    private fun filterWritablePurposes(collection: Collection<Purpose>): Set<Purpose> {
        // Keeps only purposes present in selectedPurposes, so choices for purposes outside the
        // working set are dropped.
        val list = ArrayList<Purpose>()
        for (purpose in collection) {
            if (selectedPurposes.contains(purpose)) {
                list.add(purpose)
            }
        }
        return list.toSet()
    }

    /**
     * Looks only at direct children of type Purpose whose id is found in selectedPurposes; nested
     * categories are not searched. Null ids are skipped and duplicates collapse in the set. An
     * empty result makes buildPurposeItems skip the category.
     */
    private fun getCategoryPurposeIds(category: PurposeCategory): Set<String> {
        val purposes = mutableListOf<Purpose>()
        for (childCategory in category.children) {
            val purpose = getCategoryPurpose(childCategory)
            if (purpose != null) {
                purposes.add(purpose)
            }
        }
        val arrayList = ArrayList<String>()
        for (purpose in purposes) {
            val id = purpose.id
            if (id != null) {
                arrayList.add(id)
            }
        }
        return arrayList.toSet()
    }

    /**
     * Returns null both for children that are not of type Purpose and for purpose ids missing from
     * selectedPurposes.
     */
    private fun getCategoryPurpose(category: PurposeCategory) =
        if (category.getType() == PurposeCategory.Type.Purpose) {
            findPurposeById(category.purposeId)
        } else {
            null
        }

    /**
     * The row id is the hashCode of the purpose id, so two ids with the same hash share a row id.
     * The icon comes from the category linked by linkPurposeToCategory, and is -1 when no category
     * has an icon.
     */
    private fun createPurposeItem(purpose: Purpose?): PurposeItem? {
        if (purpose == null) {
            return null
        }
        val itemId = purpose.id.hashCode().toLong()
        val purposeItem = ListItem.ItemType.Purpose
        val purposeId = purpose.id
        val iconColor = getSecondaryColor()
        val iconResId = if (hasCategoryIconsFlag()) {
            contextHelper.getDrawableResId(purpose.category?.icon)
        } else {
            -1
        }
        return PurposeItem(
            itemId,
            purposeItem,
            purposeId,
            iconColor,
            iconResId,
            getPurposeName(purpose),
            getEssentialLabel(),
            purpose.isEssential(),
            computePurposeStatus(purpose)
        )
    }

    /**
     * Builds the same row shape as createPurposeItem, but the status comes from getCategoryStatus
     * and the essential flag from isCategoryEssential.
     */
    private fun createCategoryItem(category: PurposeCategory?): PurposeItem? {
        if (category == null) {
            return null
        }
        val itemId = category.id.hashCode().toLong()
        val purposeItem = ListItem.ItemType.Category
        val purposeId = category.id
        val iconColor = getSecondaryColor()
        val iconResId = if (hasCategoryIconsFlag()) {
            contextHelper.getDrawableResId(category.icon)
        } else {
            -1
        }
        return PurposeItem(
            itemId,
            purposeItem,
            purposeId,
            iconColor,
            iconResId,
            getCategoryName(category),
            getEssentialLabel(),
            isCategoryEssential(category),
            getCategoryStatus(category)
        )
    }

    /**
     * Links only when the id is not blank and equals the category's purposeId. When several
     * categories match, the last one checked stays as purpose.category.
     */
    private fun linkPurposeToCategory(purpose: Purpose, category: PurposeCategory) {
        val id = purpose.id
        if (id.isNotBlank() && purpose.id == category.purposeId) {
            purpose.category = category
            updateCategoryIconFlag(category)
        }
    }

    /**
     * Once the flag is true it stays true until the next getSortedPurposes pass resets it. A
     * drawable id of 0, which is no resource, leaves it false.
     */
    private fun updateCategoryIconFlag(category: PurposeCategory) {
        if (hasCategoryIcons) {
            return
        }
        hasCategoryIcons = contextHelper.getDrawableResId(category.icon) != 0
    }

    /**
     * A missing translation compares as the empty string, so that item sorts first.
     * String.compareTo is case-sensitive, so for example "B" sorts before "a".
     */
    private fun compareDataProcessingNames(
        dataProcessingTranslations: Map<ConsentItem, String>,
        first: ConsentItem,
        second: ConsentItem
    ): Int {
        val firstName = dataProcessingTranslations[first] ?: ""
        val secondName = dataProcessingTranslations[second] ?: ""
        return firstName.compareTo(secondName)
    }

    @JvmName("configurationRepositoryOf")
    protected fun getConfigurationRepository(): ConfigLoader {
        return configurationRepository
    }

    @JvmName("languagesHelperOf")
    protected fun getLanguagesHelper(): TranslationManager {
        return languagesHelper
    }

    fun getUiProvider(): NoticeUiProvider {
        return uiProvider
    }

    // -----------------------------------------------------------------------
    // Public API — called by the fragment and adapter listeners
    // -----------------------------------------------------------------------

    @JvmName("vendorRepositoryOf")
    fun getVendorRepository(): VendorPurposeRepository {
        return vendorRepository
    }

    /**
     * Returns null off TV, which makes markLegIntVendorsOptedIn and markLegIntVendorsOptedOut do
     * nothing there.
     */
    fun getAdditionalDataVendors(): Set<Vendor>? {
        return if (!configurationRepository.isTvDevice()) {
            null
        } else {
            vendorRepository.getVendorsWithLegIntPurposes()
        }
    }

    @JvmName("purposeStatusLiveDataOf")
    fun getPurposeStatusLiveData(): MutableLiveData<Purpose?> {
        return selectedPurposeLiveData
    }

    @JvmName("selectedCategoryLiveDataOf")
    fun getSelectedCategoryLiveData(): MutableLiveData<PurposeCategory?> {
        return selectedCategoryLiveData
    }

    /**
     * Returns the disableButtonsUntilScroll preference exactly as configured.
     */
    fun isAgreeButtonVisible(): Boolean {
        return buttonsEnabledLazy
    }

    fun getPrimaryButtonBackground(): GradientDrawable? {
        return primaryButtonBackgroundLazy
    }

    fun getAccentColor(): Int {
        return accentColorLazy
    }

    fun getSecondaryButtonBackground(): GradientDrawable? {
        return secondaryButtonBackgroundLazy
    }

    fun getStrokeColor(): Int {
        return strokeColorLazy
    }

    fun getCornerRadius(): Int {
        return cornerRadiusLazy
    }

    /**
     * The flag set here is read only by isSaveRequired.
     */
    fun setActionInProgress(inProgress: Boolean) {
        actionInProgress = inProgress
    }

    fun hasCategoryIconsFlag(): Boolean {
        return hasCategoryIcons
    }

    fun getPurposeStatusLiveDataInt(): MutableLiveData<Int?> {
        return purposeStatusLiveData
    }

    @JvmName("purposeStatusOverrideLiveDataOf")
    fun getPurposeStatusOverrideLiveData(): MutableLiveData<Int?> {
        return purposeStatusOverrideLiveData
    }

    @JvmName("categoryStatusLiveDataOf")
    fun getCategoryStatusLiveData(): MutableLiveData<Int?> {
        return categoryStatusLiveData
    }

    /**
     * Returns showWhenConsentIsMissing.
     */
    fun isConsentMode(): Boolean = legIntEnabledLazy

    fun isLegIntToggleEnabled(): Boolean = legIntToggleLazy

    /**
     * False when no purpose is selected.
     */
    fun isSpecialFeatureSelected(): Boolean {
        return selectedPurposeLiveData.value?.isSpecialFeature() == true
    }

    // -----------------------------------------------------------------------
    // UI state / labels
    // -----------------------------------------------------------------------

    fun getAgreeAllLabel(): String {
        // The configured custom text wins, and the translation key is used as a fallback.
        val agreeAll = configurationRepository.getMasterConfig().preferences.content.agreeToAll
        return languagesHelper.getCustomTranslationWithDefault(agreeAll, "agree_to_all_5b7ca45d")
    }

    /**
     * The label depends on whether the selected purpose is a special feature, and is "consent"
     * when nothing is selected.
     */
    fun getConsentLabel(): String {
        return if (isSpecialFeatureSelected()) {
            languagesHelper.getTranslation("opt_in")
        } else {
            languagesHelper.getTranslation("consent")
        }
    }

    fun getDisagreeAllLabel(): String {
        val disagreeAll = configurationRepository.getMasterConfig().preferences.content.disagreeToAll
        return languagesHelper.getCustomTranslationWithDefault(disagreeAll, "disagree_to_all_c0355616")
    }

    open fun getEssentialLabel(): String {
        return languagesHelper.getTranslation("essential_purpose_label", TextCase.UPPER_CASE)
    }

    fun getLegitimateInterestLabel(): String {
        return languagesHelper.getTranslation("legitimate_interest")
    }

    fun getSelectedPurposeLegalDescription(): String {
        // Throws NullPointerException when no purpose is selected. isNotBlankRaw calls this
        // method, so it throws in that case too.
        val value = selectedPurposeLiveData.value ?: throw NullPointerException("null cannot be cast to non-null type io.didomi.sdk.Purpose")
        return languagesHelper.getTranslation(value.descriptionLegal)
    }

    fun getPreferencesMessage(): String {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getMasterConfig().preferences.content.text, "preferences_message")
    }

    fun getDisableScrollLabel(): String {
        return languagesHelper.getTranslation("disable_buttons_until_scroll_indicator", TextCase.UPPER_CASE)
    }

    fun getSaveLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getMasterConfig().preferences.content.save, "save_11a80ec3")
    }

    fun getLogoResourceIdPublic(): Int {
        return logoResourceId
    }

    fun getPolicyText(): String {
        return ConfigTextResolver.resolveText(configurationRepository, languagesHelper)
    }

    fun getViewPartnersLabel(): String {
        return languagesHelper.getTranslation("view_our_partners", TextCase.UPPER_CASE)
    }

    fun getBulkActionLabel(): String {
        return languagesHelper.getTranslation("bulk_action_on_purposes_mobile")
    }

    fun getSaveDisabledDescription(): String {
        return languagesHelper.getTranslation("disabled_save_button_description")
    }

    /**
     * Returns 2 when every non-essential purpose is agreed by count. Otherwise it returns 0 when
     * counts match full disagreement and 1 for anything in between. For example, 3 consent
     * purposes with 1 essential and 2 enabled gives 2.
     */
    fun getBulkActionStatus(): Int {
        return if (isAllAgreed()) {
            2
        } else {
            if (matchesDefaultChoices()) 0 else 1
        }
    }

    /**
     * Passes the current token, the device flag, the working set and the required leg-int purposes
     * to the provider's update.
     */
    fun persistChoices() {
        userChoicesInfoProvider.update(
            consentRepository.consentToken,
            configurationRepository.isTvDevice(),
            selectedPurposes,
            requiredLegIntPurposes
        )
    }

    /**
     * True only on TV, and only when the repository lists special purposes or features.
     */
    fun hasAdditionalDataProcessing(): Boolean {
        if (!configurationRepository.isTvDevice()) {
            return false
        }
        return vendorRepository.getSpecialPurposesAndFeatures().isNotEmpty()
    }

    /**
     * The text is the translated intro, a space, and then the names sorted by translated name. The
     * bold range starts after the space and ends at the final length, so the separating commas are
     * bold too.
     */
    fun getBulkActionSpannable(callback: PurposesAdapter.PurposesCallbacks): Spannable {
        val sb = StringBuilder(languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes"))
            .append(" ")
        val namesStart = sb.length
        val sortedSet = vendorRepository.getSpecialPurposesAndFeatures()
        val dataProcessingTranslations = createDataProcessingTranslations(sortedSet)
        val listSortedDataProcessing =
            sortDataProcessing(sortedSet, dataProcessingTranslations)
        val spannable =
            buildDataProcessingSpannable(sb, listSortedDataProcessing, dataProcessingTranslations, callback)
        // Bold covers the names from namesStart to the end.
        spannable.setSpan(StyleSpan(Typeface.BOLD), namesStart, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Builds a category header, then a bulk row carrying the category status, then one row per
     * child purpose. distinct() drops rows that are equal by equals, such as a purpose listed
     * twice among the children.
     */
    fun buildCategoryItems(category: PurposeCategory): List<ListItem> {
        val items = mutableListOf<ListItem>()
        items.add(
            PurposeCategoryHeaderItem(
                getCategoryName(category),
                getCategoryDescription(category)
            )
        )
        items.add(createHeaderItem(isCategoryEssential(category), getCategoryStatus(category)))
        val purposes = category.children.mapNotNull { getCategoryPurpose(it) }
        items.addAll(purposes.mapNotNull { createPurposeItem(it) }.distinct())
        return items
    }

    /**
     * Same as buildCategoryItems but without the category header row.
     */
    fun buildCategoryItemsCompact(category: PurposeCategory): List<ListItem> {
        val res = mutableListOf<ListItem>()
        res.add(createHeaderItem(isCategoryEssential(category), getCategoryStatus(category)))
        val purposes = category.children.mapNotNull { getCategoryPurpose(it) }
        res.addAll(purposes.mapNotNull { createPurposeItem(it) }.distinct())
        return res.toList()
    }

    /**
     * Rows come in a fixed order: message header, bulk action, purpose and category rows, the
     * optional additional data-processing row, then the footer.
     */
    fun buildPreferencesItems(callback: PurposesAdapter.PurposesCallbacks): List<ListItem> {
        val res = mutableListOf<ListItem>()

        // Header
        res.add(PurposeHeaderItem(getPreferencesMessage(), getCornerRadius()))

        // Bulk action item
        res.add(createBulkActionItem())

        // Purposes
        res.addAll(buildPurposeItems())

        // Additional data processing
        if (hasAdditionalDataProcessing()) {
            res.add(
                PurposeAdditionalDataProcessingItem(
                    getBulkActionSpannable(callback)
                )
            )
        }

        // Footer
        res.add(PurposeFooterItem(getViewPartnersLabel()))

        return res
    }

    /**
     * Bulk action row first, followed by the rows from buildPurposeItems.
     */
    fun buildBulkActionItems(): List<ListItem> {
        val ret = java.util.ArrayList<ListItem>()
        ret.add(createBulkActionItem())
        return ret.apply { addAll(buildPurposeItems()) }.toList()
    }

    /**
     * Walks the configured categories in order. A Purpose-type entry gives a purpose row, and any
     * other type gives a category row when it has a resolvable child purpose. Unused purposes are
     * then appended in name order. For example, categories [P(a), C{b,c}] with purposes a, b, c, d
     * give rows a, C, d.
     */
    fun buildPurposeItems(): List<PurposeItem> {
        val res = mutableListOf<PurposeItem?>()

        val categories = getPurposeCategories()
        val usedPurposeIds = mutableSetOf<String?>()
        // Sorting links the purposes to their categories and sets the icon flag, which the rows
        // below read.
        val sortedPurposes = getSortedPurposes()

        for (category in categories) {
            // A purpose entry whose id is not in the working set, or a category with no resolvable
            // children, yields null and is skipped below.
            val item = when (category.getType()) {
                PurposeCategory.Type.Purpose -> {
                    val purpose = findPurposeById(category.purposeId)
                    if (purpose != null) {
                        usedPurposeIds.add(category.purposeId)
                        createPurposeItem(purpose)
                    } else {
                        null
                    }
                }

                else -> {
                    val purposeIds = getCategoryPurposeIds(category)
                    if (purposeIds.isNotEmpty()) {
                        usedPurposeIds.addAll(purposeIds)
                        createCategoryItem(category)
                    } else {
                        null
                    }
                }
            }

            if (item != null) {
                res.add(item)
            }
        }

        // Purposes that are not tied to any category
        for (purpose in sortedPurposes) {
            // Ids recorded from both purpose entries and category children are excluded here, so
            // each purpose appears in at most one place.
            if (!usedPurposeIds.contains(purpose.id)) {
                res.add(createPurposeItem(purpose))
            }
        }

        return res.filterNotNull()
    }

    /**
     * Replaces the working set. It then rebuilds the enabled and disabled sets from the consent
     * token, keeping only purposes in the new set. The returned sorted list also relinks
     * categories and recomputes the icon flag.
     */
    open fun updatePurposes(newPurposes: Set<Purpose>): List<Purpose> {
        selectedPurposes = newPurposes.toMutableSet()
        userChoicesInfoProvider.enabledPurposes = filterWritablePurposes(consentRepository.consentToken.enabledPurposes.values).toMutableSet()
        userChoicesInfoProvider.disabledPurposes = filterWritablePurposes(consentRepository.consentToken.disabledPurposes.values).toMutableSet()
        return getSortedPurposes()
    }

    /**
     * Sorts a copy by translated name. With no categories it returns early: the hook is not called
     * and hasCategoryIcons keeps its previous value. Otherwise onPurposesLoaded may reorder the
     * mutable list before each purpose is linked to its matching categories.
     */
    fun getSortedPurposes(): List<Purpose> {
        val list = selectedPurposes.toMutableList()
        Collections.sort(list, PurposeNameComparator(languagesHelper))
        val categories = getPurposeCategories()
        if (categories.isEmpty()) {
            return list
        }
        onPurposesLoaded(list, categories)
        // Reset before relinking, so the flag reflects only the categories matched in this pass.
        hasCategoryIcons = false
        for (purpose in list) {
            for (category in categories) {
                linkPurposeToCategory(purpose, category)
            }
        }
        return list
    }

    fun publishEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Searches the current working set and returns the first match, or null.
     */
    fun findPurposeById(id: String): Purpose? {
        return selectedPurposes.firstOrNull { it.id == id }
    }

    /**
     * Searches the categories captured at construction, not the current config.
     */
    fun findCategoryById(id: String): PurposeCategory? {
        return purposeCategories.firstOrNull { it.id == id }
    }

    /**
     * Each of these getters returns a copy made with toSet, so later changes to the provider's
     * sets do not show through. syncWithSdk sends these copies.
     */
    fun getAgreedPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.enabledPurposes.toSet()
    }

    fun getDisagreedPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.disabledPurposes.toSet()
    }

    fun getAgreedLegIntPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.enabledLegitimatePurposes.toSet()
    }

    fun getDisagreedLegIntPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.disabledLegitimatePurposes.toSet()
    }

    fun getAgreedVendors(): Set<Vendor> {
        return userChoicesInfoProvider.enabledVendors.toSet()
    }

    fun getDisagreedVendors(): Set<Vendor> {
        return userChoicesInfoProvider.disabledVendors.toSet()
    }

    fun getLegIntAgreedVendors(): Set<Vendor> {
        return userChoicesInfoProvider.enabledLegitimateVendors.toSet()
    }

    fun getLegIntDisagreedVendors(): Set<Vendor> {
        return userChoicesInfoProvider.disabledLegitimateVendors.toSet()
    }

    fun getPurposeName(purpose: Purpose): String {
        return languagesHelper.getTranslation(purpose.name)
    }

    /**
     * Category texts go through the custom-translation lookup, while purpose texts use
     * getTranslation.
     */
    fun getCategoryName(category: PurposeCategory): String {
        return languagesHelper.getCustomTranslation(category.name)
    }

    fun getPurposeDescription(purpose: Purpose): String {
        return languagesHelper.getTranslation(purpose.description)
    }

    fun getCategoryDescription(category: PurposeCategory): String {
        return languagesHelper.getCustomTranslation(category.description)
    }

    // -----------------------------------------------------------------------
    // State queries
    // -----------------------------------------------------------------------

    fun isNotBlankRaw(): Boolean = !getSelectedPurposeLegalDescription().isBlank()

    /**
     * Counts only. On TV it is true when every consent purpose and every required leg-int purpose
     * has an explicit choice. Off TV, essential ids count as chosen. For example, 6 selected
     * purposes with 2 essential, 3 agreed and 1 disagreed give 6 == 6, so true.
     */
    fun hasUnsavedChanges(): Boolean {
        return if (configurationRepository.isTvDevice()) {
            getAgreedPurposes().size + getDisagreedPurposes().size == getConsentPurposes().size
                && getAgreedLegIntPurposes().size + getDisagreedLegIntPurposes().size == requiredLegIntPurposes.size
        } else {
            getAgreedPurposes().size + getDisagreedPurposes().size + consentRepository.essentialPurposeIds.size == selectedPurposes.size
        }
    }

    /**
     * True when no consent choice exists. On TV it also needs no disagreed leg-int purposes, and
     * agreed leg-int purposes must be none or all of the required ones.
     */
    fun isUserStatusComplete(): Boolean {
        return if (configurationRepository.isTvDevice()) {
            getAgreedPurposes().isEmpty() && getDisagreedPurposes().isEmpty()
                    && (getAgreedLegIntPurposes().isEmpty() || getAgreedLegIntPurposes().size == requiredLegIntPurposes.size)
                    && getDisagreedLegIntPurposes().isEmpty()
        } else {
            getAgreedPurposes().isEmpty() && getDisagreedPurposes().isEmpty()
        }
    }

    /**
     * True when every purpose of the category has a choice, is essential or needs no consent
     */
    fun isCategoryFullyConsented(category: PurposeCategory?): Boolean {
        // A category with no resolvable purpose ids gives 0 == 0 and so returns true. A null
        // category returns false.
        if (category != null) {
            val purposeIds = getCategoryPurposeIds(category)
            val decidedCount = purposeIds.count {
                val purpose = findPurposeById(it)
                purpose != null && (getAgreedPurposes().contains(purpose) || getDisagreedPurposes().contains(purpose)
                    || purpose.isEssential() || !getConsentPurposes().contains(purpose))
            }
            if (decidedCount == purposeIds.size) {
                return true
            }
        }
        return false
    }

    fun isCategoryEssential(purposeCategory: PurposeCategory): Boolean {
        // Children that are not resolvable purposes are ignored. A category whose children are all
        // sub-categories therefore yields an empty list and counts as essential.
        if (purposeCategory.children.isEmpty()) return false
        return purposeCategory.children.mapNotNull {
            getCategoryPurpose(it)
        }.none { !it.isEssential() }
    }

    fun isSaveRequired(): Boolean {
        // All four conditions must hold. The flag from isAgreeButtonVisible, actionInProgress,
        // hasUnsavedChanges and isUserStatusComplete all take part.
        return isAgreeButtonVisible() && !actionInProgress && !hasUnsavedChanges() && isUserStatusComplete()
    }

    // -----------------------------------------------------------------------
    // User choice mutations
    // -----------------------------------------------------------------------

    fun enablePurposeChoice(purpose: Purpose) {
        userChoicesInfoProvider.enablePurpose(purpose)
    }

    fun disablePurposeConsent(purpose: Purpose) {
        userChoicesInfoProvider.disablePurpose(purpose)
    }

    fun addLegIntPurpose(purpose: Purpose) {
        // Calls resetPurpose on the provider. This is the status-1 path for applyPurposeStatus and
        // applyPurposeAllowed.
        userChoicesInfoProvider.resetPurpose(purpose)
    }

    fun enableLegIntPurpose(purpose: Purpose) {
        // Does nothing off TV, and does nothing for purposes outside requiredLegIntPurposes.
        if (configurationRepository.isTvDevice() && isLegIntPurpose(purpose)) {
            userChoicesInfoProvider.enableLegitimatePurpose(purpose)
        }
    }

    fun disableLegIntPurpose(purpose: Purpose) {
        // Same guard as enableLegIntPurpose.
        if (configurationRepository.isTvDevice() && isLegIntPurpose(purpose)) {
            userChoicesInfoProvider.disableLegitimatePurpose(purpose)
        }
    }

    fun isLegIntPurposeEnabled(purpose: Purpose?): Boolean {
        // A null purpose gives false unless the set itself holds null.
        return userChoicesInfoProvider.enabledLegitimatePurposes.contains(purpose)
    }

    fun loadVendorConsentStatus() {
        // For each active vendor, true from the SDK adds it to the enabled set and false adds it
        // to the disabled set. A null result, or a not-ready SDK whose exception is printed,
        // leaves the vendor in neither set.
        for (vendor in getActiveVendors()) {
            var status: Boolean? = null
            try {
                status = Didomi.getInstance().getUserConsentStatusForVendor(vendor.id)
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
            }
            if (status != null) {
                if (status) {
                    enableVendor(vendor)
                    continue
                }
                disableVendor(vendor)
            }
        }
    }

    /**
     * A complete status allows skipping only when showWhenConsentIsMissing is also set. canCloseWhenConsentIsMissing
     * allows it on its own.
     */
    fun isAllowedToSkip(isStatusComplete: Boolean): Boolean {
        // For example, canClose false with a complete status and showWhenConsentIsMissing true
        // gives true.
        val masterConfig = configurationRepository.getMasterConfig()
        return masterConfig.preferences.canCloseWhenConsentIsMissing || (isStatusComplete && masterConfig.preferences.showWhenConsentIsMissing)
    }

    fun shouldShowLegIntToggle(): Boolean {
        // Passes the negation of the SDK's partial-status flag as the completeness argument.
        return isAllowedToSkip(Didomi.getInstance().isUserStatusPartial().not())
    }

    fun isAllAgreed(): Boolean {
        // Both halves compare counts only, after dropping essential purposes. Off TV the second
        // half needs enabledLegitimatePurposes to be empty, which resetToRequiredChoices
        // guarantees there.
        return consentRepository.removeEssentialPurposes(
            HashSet(
                getConsentPurposes()
            )
        ).size == userChoicesInfoProvider.enabledPurposes.size
            && consentRepository.removeEssentialPurposes(
            HashSet<Purpose>(
                requiredLegIntPurposes
            )
        ).size == userChoicesInfoProvider.enabledLegitimatePurposes.size
    }

    fun hasAgreedPurposes(): Boolean {
        // True if any consent or leg-int purpose is agreed.
        return userChoicesInfoProvider.enabledPurposes.isNotEmpty() || userChoicesInfoProvider.enabledLegitimatePurposes.isNotEmpty()
    }

    fun savePreferences() {
        // If everything is refused by count, all active vendors not already enabled are disabled.
        // Otherwise, if anything is agreed, all vendors not disabled are enabled. When neither
        // holds, the vendor sets are left as they are.
        if (matchesSavedChoices()) {
            rejectRemainingVendors()
        } else if (hasAgreedPurposes()) {
            acceptRemainingVendors()
        }

        // Runs on every save; on TV it agrees each leg-int vendor that is not explicitly
        // disagreed.
        markLegIntVendorsOptedIn()

        // syncWithSdk declares DidomiNotReadyException and it is not caught here, so it propagates
        // to the caller.
        syncWithSdk()
    }

    /**
     * Returns isTvDevice(). isConsentPurpose and isLegitimateInterestPurpose depend on this.
     */
    fun isUserStatusPartialState(): Boolean = configurationRepository.isTvDevice()

    fun clearSelection() {
        // Clears only the purpose selection and its two statuses. The category LiveData keep their
        // values.
        selectedPurposeLiveData.value = null
        purposeStatusLiveData.value = null
        purposeStatusOverrideLiveData.value = null
    }

    fun selectPurpose(item: Purpose) {
        selectedPurposeLiveData.value = item
    }

    fun setPurposeStatus(status: Int) {
        purposeStatusLiveData.value = status
    }

    fun selectCategory(item: PurposeCategory) {
        selectedCategoryLiveData.value = item
    }

    /**
     * Collects the child purposes that resolve in the working set.
     */
    fun getCategoryStatus(category: PurposeCategory): Int {
        val purposeIds = mutableListOf<Purpose>()
        for (category2 in category.children) {
            val categoryPurpose = getCategoryPurpose(category2)
            if (categoryPurpose != null) {
                purposeIds.add(categoryPurpose)
            }
        }
        // Only non-essential purposes vote. A single shared status is returned, and mixed or no
        // statuses give 1. For example, [2, 2] gives 2, [2, 0] gives 1, and an all-essential
        // category gives 1.
        val result = purposeIds.filterNot {
            it.isEssential()
        }.map {
            computePurposeStatus(it)
        }.distinct().takeIf { it.size == 1 }
        return result?.first() ?: 1
    }

    /**
     * On TV it returns 2 when the consent side is agreed or not needed and the leg-int side is
     * agreed or not needed. It returns 1 when some needed side is not disagreed, otherwise 0. Off
     * TV, enabled wins over disabled, which is the reverse of getPurposeChoice.
     */
    fun computePurposeStatus(purpose: Purpose): Int {
        var bothLegInt = false
        if (configurationRepository.isTvDevice()) {
            if ((userChoicesInfoProvider.enabledPurposes.contains(purpose) || !isConsentPurpose(
                    purpose
                )) && (userChoicesInfoProvider.enabledLegitimatePurposes.contains(purpose) || !isLegitimateInterestPurpose(
                    purpose
                ))
            ) {
                return 2
            }
            if (!userChoicesInfoProvider.disabledPurposes.contains(purpose) && isConsentPurpose(
                    purpose
                )
            ) {
                bothLegInt = true
            }
            // For example, a purpose that is both consent and leg-int, with consent disabled but
            // leg-int not disabled, gets 1.
            return (if (bothLegInt || (!userChoicesInfoProvider.disabledLegitimatePurposes
                    .contains(purpose) && isLegitimateInterestPurpose(purpose))
            ) 1 else 0)
        } else if (userChoicesInfoProvider.enabledPurposes.contains(purpose)) {
            return 2
        } else {
            if (!userChoicesInfoProvider.disabledPurposes.contains(purpose)) {
                return 1
            }
        }
        return 0
    }

    fun setCategoryStatus(status: Int) {
        categoryStatusLiveData.value = status
    }

    fun setPurposeStatusOverride(status: Int?) {
        purposeStatusOverrideLiveData.value = status
    }

    fun updateSelectedPurposeStatus(selectedPurpose: Purpose) {
        // The override is set before the status, so observers of purposeStatusLiveData already see
        // the matching leg-int value.
        setPurposeStatusOverride(if (userChoicesInfoProvider.disabledLegitimatePurposes.contains(selectedPurpose)) 0 else 2)
        purposeStatusLiveData.value = getPurposeChoice(selectedPurpose)
    }

    fun isLegitimateInterestPurpose(purpose: Purpose): Boolean {
        // False for every purpose off TV.
        return isUserStatusPartialState() && purpose.isLegitimateInterest()
    }

    fun isConsentPurpose(purpose: Purpose): Boolean {
        // True for every purpose off TV, so the consent side always applies there.
        return !isUserStatusPartialState() || purpose.isConsent()
    }

    fun isBothConsentAndLegInt(purpose: Purpose): Boolean {
        return isConsentPurpose(purpose) && isLegitimateInterestPurpose(purpose)
    }

    fun agreeToAll() {
        // Vendors that are not disabled are accepted first. Next come the leg-int vendors, then
        // every consent purpose including essential ones, then the required leg-int purposes. Sync
        // happens before the event and the hiding, so a sync exception skips those.
        acceptRemainingVendors()
        markLegIntVendorsOptedIn()
        resetToEnabledPurposes()
        resetToRequiredChoices()
        syncWithSdk()
        publishEvent(PreferencesClickAgreeToAllEvent())
        hideDidomiPreferences()
        hideDidomiNotice()
    }

    fun disagreeToAll() {
        rejectRemainingVendors()
        setAllPurposesDisabled()

        // With denyAppliesToLI set, leg-int purposes and vendors are refused as well. Otherwise
        // the required leg-int purposes stay agreed and the leg-int vendors are opted in.
        if (configurationRepository.getMasterConfig().preferences.denyAppliesToLI) {
            resetChoices()
            markLegIntVendorsOptedOut()
        } else {
            resetToRequiredChoices()
            markLegIntVendorsOptedIn()
        }

        syncWithSdk()
        publishEvent(PreferencesClickDisagreeToAllEvent())
        hideDidomiNotice()
        hideDidomiPreferences()
    }

    fun onSaveChoicesClicked() {
        // Saves first, so the event and hiding happen only after savePreferences returns.
        savePreferences()
        publishEvent(PreferencesClickSaveChoicesEvent())
        hideDidomiNotice()
        hideDidomiPreferences()
    }

    fun onCloseClicked() {
        hideDidomiPreferences()
    }

    fun onCancelClicked() {
        hideDidomiPreferences()
    }

    /**
     * Used for each purpose by applyCategoryChoice. Statuses 0 and 2 publish per-purpose events
     * through disagreePurpose and agreePurpose, and 1 publishes none. Any other value changes
     * nothing but is still tracked.
     */
    fun applyPurposeChoice(purpose: Purpose, status: Int) {
        when (status) {
            0 -> disagreePurpose(purpose)
            1 -> applyPurposeAllowed(purpose)
            2 -> agreePurpose(purpose)
        }
        notifyChoicesChanged()
    }

    fun onPurposeChoiceChanged(purpose: Purpose, status: Int) {
        // Changes the consent side only. Status 1 publishes no event, but purposeStatusLiveData is
        // still set to it.
        applyPurposeStatus(purpose, status)
        when (status) {
            0 -> publishEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            2 -> publishEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
        }
        purposeStatusLiveData.value = status
        apiEventsRepository.trackUiActionPurposeChanged()
    }

    fun onPurposeStatusSet(purpose: Purpose, status: Int) {
        // The leg-int toggle path. Status 1 is ignored, while the override LiveData still takes
        // the value.
        onLegIntChoice(purpose, status)
        setPurposeStatusOverride(status)
        apiEventsRepository.trackUiActionPurposeChanged()
    }

    /**
     * Publishes one category event, then applies the status to each non-essential child purpose.
     * Each child also publishes its own purpose event and its own UI-action tracking call.
     */
    fun applyCategoryChoice(category: PurposeCategory, status: Int) {
        when (status) {
            0 -> publishEvent(PreferencesClickCategoryDisagreeEvent(category.id))
            2 -> publishEvent(PreferencesClickCategoryAgreeEvent(category.id))
        }
        for (purpose in category.children.mapNotNull {
            getCategoryPurpose(it)
        }.filterNot {
            it.isEssential()
        }) {
            applyPurposeChoice(purpose, status)
        }
    }

    /**
     * Consent side only. Unlike applyPurposeChoice, it leaves leg-int choices untouched and
     * publishes nothing.
     */
    fun applyPurposeStatus(purpose: Purpose, status: Int) {
        when (status) {
            0 -> disablePurposeConsent(purpose)
            1 -> addLegIntPurpose(purpose)
            2 -> enablePurposeChoice(purpose)
        }
    }

    /**
     * The events are published even when enableLegIntPurpose or disableLegIntPurpose does nothing,
     * for example off TV.
     */
    fun onLegIntChoice(purpose: Purpose, status: Int) {
        when (status) {
            0 -> {
                disableLegIntPurpose(purpose)
                publishEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }
            2 -> {
                enableLegIntPurpose(purpose)
                publishEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
        }
    }

    fun applyGlobalChoice(status: Int) {
        // The event is published before the state changes through applyGlobalStatus.
        when (status) {
            0 -> publishEvent(PreferencesClickDisagreeToAllPurposesEvent())
            1 -> publishEvent(PreferencesClickResetAllPurposesEvent())
            2 -> publishEvent(PreferencesClickAgreeToAllPurposesEvent())
        }
        applyGlobalStatus(status)
    }

    // -----------------------------------------------------------------------
    // Snapshot / reset
    // -----------------------------------------------------------------------

    fun saveCurrentSnapshot() {
        // Copies are taken with toSet, so later edits to the provider's sets do not alter the
        // snapshot.
        savedSnapshot = InitialPurposesHolder(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegitimatePurposes.toSet(),
            userChoicesInfoProvider.disabledLegitimatePurposes.toSet()
        )
    }

    fun saveInitialSnapshot() {
        // Same copy as saveCurrentSnapshot, kept in a separate slot so that both snapshots can
        // exist at once.
        initialSnapshot = InitialPurposesHolder(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegitimatePurposes.toSet(),
            userChoicesInfoProvider.disabledLegitimatePurposes.toSet()
        )
    }

    fun restoreSavedSnapshot() {
        // Does nothing when no snapshot was saved, but always clears the selection.
        savedSnapshot?.let { initialPurposes ->
            userChoicesInfoProvider.enabledPurposes = initialPurposes.enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledPurposes = initialPurposes.disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegitimatePurposes = initialPurposes.enabledLegitimatePurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = initialPurposes.disabledLegitimatePurposes.toMutableSet()
        }
        clearSelection()
    }

    fun restoreInitialSnapshot() {
        initialSnapshot?.let { initialPurposes ->
            userChoicesInfoProvider.enabledPurposes = initialPurposes.enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledPurposes = initialPurposes.disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegitimatePurposes = initialPurposes.enabledLegitimatePurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = initialPurposes.disabledLegitimatePurposes.toMutableSet()
        }
        // The restored choice is pushed to purposeStatusLiveData before clearSelection sets it to
        // null, so observers see both values in turn.
        val value = selectedPurposeLiveData.value
        if (value != null) {
            purposeStatusLiveData.value = getPurposeChoice(value)
        }
        clearSelection()
    }

    fun isEssentialSelected(): Boolean {
        // False when nothing is selected.
        return selectedPurposeLiveData.value?.isEssential() == true
    }

    fun isSelectedPurposeChanged(): Boolean {
        // A purpose that needs no consent counts as changed, as does one with an explicit choice.
        val value = selectedPurposeLiveData.value ?: return false
        return getAgreedPurposes().contains(value)
            || getDisagreedPurposes().contains(value)
            || !getConsentPurposes().contains(value)
    }

    // -----------------------------------------------------------------------
    // Persistence / sync
    // -----------------------------------------------------------------------

    @VisibleForTesting
    @Throws(DidomiNotReadyException::class)
    fun syncWithSdk() {
        // Sends copies of all eight purpose and vendor sets, along with the flag, source string
        // and both event senders.
        consentRepository.updateConsent(
            getAgreedPurposes(),
            getDisagreedPurposes(),
            getAgreedLegIntPurposes(),
            getDisagreedLegIntPurposes(),
            getAgreedVendors(),
            getDisagreedVendors(),
            getLegIntAgreedVendors(),
            getLegIntDisagreedVendors(),
            true,
            "click",
            apiEventsRepository,
            eventsRepository
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun acceptRemainingVendors() {
        // Active vendors minus the disabled ones are added to the enabled set, so explicit
        // refusals survive.
        val set: MutableSet<Vendor> = getActiveVendors().toMutableSet()
        set.removeAll(userChoicesInfoProvider.disabledVendors)
        userChoicesInfoProvider.enabledVendors.addAll(set)
    }

    @VisibleForTesting
    fun rejectRemainingVendors() {
        // Mirror of acceptRemainingVendors: explicit agreements survive.
        val set: MutableSet<Vendor> = getActiveVendors().toMutableSet()
        set.removeAll(userChoicesInfoProvider.enabledVendors)
        userChoicesInfoProvider.disabledVendors.addAll(set)
    }

    @VisibleForTesting
    fun markLegIntVendorsOptedIn() {
        // Does nothing off TV, where getAdditionalDataVendors returns null.
        val additionalDataVendors = getAdditionalDataVendors()
        additionalDataVendors?.forEach {
            if (!userChoicesInfoProvider.disabledLegitimateVendors.contains(it)) {
                userChoicesInfoProvider.enabledLegitimateVendors.add(it)
            }
        }
    }

    @VisibleForTesting
    fun markLegIntVendorsOptedOut() {
        // Mirror of markLegIntVendorsOptedIn: explicit leg-int agreements survive.
        val additionalDataVendors = getAdditionalDataVendors()
        additionalDataVendors?.forEach {
            if (!userChoicesInfoProvider.enabledLegitimateVendors.contains(it)) {
                userChoicesInfoProvider.disabledLegitimateVendors.add(it)
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun resetToEnabledPurposes() {
        // On TV this queries the repository afresh rather than reading the lazy cache. Essential
        // purposes are included.
        val set = if (configurationRepository.isTvDevice()) {
            vendorRepository.getConsentedPurposes()
        } else {
            selectedPurposes
        }
        userChoicesInfoProvider.enabledPurposes = set.toMutableSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun enableNonEssentialPurposes() {
        // Same source as resetToEnabledPurposes, but essential purposes are removed before
        // enabling.
        val set = if (configurationRepository.isTvDevice()) {
            vendorRepository.getConsentedPurposes()
        } else {
            selectedPurposes
        }
        userChoicesInfoProvider.enabledPurposes = consentRepository.removeEssentialPurposes(set).toMutableSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun clearAllChoices() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun setAllPurposesDisabled() {
        // Disables every purpose from the source, essential ones included.
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        val set = if (configurationRepository.isTvDevice()) {
            vendorRepository.getConsentedPurposes()
        } else {
            selectedPurposes
        }
        userChoicesInfoProvider.disabledPurposes = set.toMutableSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun disableNonEssentialPurposes() {
        // Disables only non-essential purposes and clears all agreements.
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        val purposes = if (configurationRepository.isTvDevice()) {
            vendorRepository.getConsentedPurposes()
        } else {
            selectedPurposes
        }
        userChoicesInfoProvider.disabledPurposes = consentRepository.removeEssentialPurposes(purposes).toMutableSet()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun resetToRequiredChoices() {
        // On TV all required leg-int purposes become agreed. Elsewhere both leg-int sets are
        // emptied.
        if (configurationRepository.isTvDevice()) {
            userChoicesInfoProvider.enabledLegitimatePurposes = requiredLegIntPurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = LinkedHashSet()
        } else {
            userChoicesInfoProvider.enabledLegitimatePurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = LinkedHashSet()
        }
    }

    // -----------------------------------------------------------------------
    // Protected overridable hooks
    // -----------------------------------------------------------------------

    protected open fun onPurposesLoaded(
        purposes: MutableList<Purpose>,
        categories: List<PurposeCategory>
    ) {
    }

    protected fun disagreePurpose(purpose: Purpose) {
        // State changes before the event is published.
        disagreePurposeChoice(purpose)
        publishEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    protected fun agreePurpose(purpose: Purpose) {
        agreePurposeChoice(purpose)
        publishEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    protected fun notifyChoicesChanged() {
        apiEventsRepository.trackUiActionPurposeChanged()
    }

    /**
     * Records the shown-purposes UI action only when isConsentMode() is false.
     */
    fun refreshNoticeIfNeeded() {
        if (isConsentMode()) {
            return
        }
        apiEventsRepository.trackUiActionShownPurposes()
    }

    protected fun createDataProcessingTranslations(dataProcessingList: Collection<ConsentItem>): Map<ConsentItem, String> {
        // Each item is translated through the key given by its nameKey extension.
        val map = hashMapOf<ConsentItem, String>()
        for (consentItem in dataProcessingList) {
            map[consentItem] =
                languagesHelper.getTranslation(consentItem.nameKey())
        }
        return map
    }

    protected fun sortDataProcessing(
        dataProcessing: Set<ConsentItem>,
        dataProcessingTranslations: Map<ConsentItem, String>
    ): List<ConsentItem> {
        // sortedWith is stable, so items with equal translated names keep the set's iteration
        // order.
        return dataProcessing.toList().sortedWith(
            Comparator { dataProcessing1: ConsentItem, dataProcessing2: ConsentItem ->
                compareDataProcessingNames(
                    dataProcessingTranslations,
                    dataProcessing1,
                    dataProcessing2
                )
            }
        )
    }
}
