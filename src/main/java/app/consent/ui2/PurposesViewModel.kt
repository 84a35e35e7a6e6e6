/*
 * Acts as the scoped singleton view model for the purposes screen and its detail screens, passing
 * every dependency straight to PreferencesViewModel. It provides translated labels, and each
 * consent write, bulk or single, ends with notifyChoicesChanged. Writes on the selected purpose
 * also publish a numeric status, 2 or 0, through setPurposeStatus or setPurposeStatusOverride,
 * which the dialog observes and replays into its list. focusedIndex and focusedPosition move
 * together through the sorted additional data processing list. Because one instance is shared,
 * this focus state and the selection survive across dialog instances until they are reset.
 */
package app.consent.ui2

import app.config.ConfigLoader
import app.consent.switches.ConsentState
import app.consent.ui.NoticeUiProvider
import app.dialog.PreferencesViewModel
import app.model.ConsentItem
import app.text.ResourcesHelper
import app.text.TextCase
import app.text.TranslationManager
import consent.sort.PurposeCategoryComparator
import consent2.ConsentManager
import io.didomi.sdk.Purpose
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurposesViewModel @Inject constructor(
  apiEventsRepository: io.didomi.sdk.apiEvents.ApiEventsSender,
  configurationRepository: ConfigLoader,
  consentRepository: ConsentManager,
  contextHelper: SdkConfig,
  eventsRepository: io.didomi.sdk.events.EventDispatcher,
  languagesHelper: TranslationManager,
  resourcesHelper: ResourcesHelper,
  userChoicesInfoProvider: ConsentState,
  uiProvider: NoticeUiProvider,
  vendorRepository: VendorPurposeRepository
) : PreferencesViewModel(
  apiEventsRepository, configurationRepository, consentRepository, contextHelper, eventsRepository,
  languagesHelper, resourcesHelper, userChoicesInfoProvider, uiProvider, vendorRepository
) {

  /**
   * -1 means no additional data item is focused; openAdditionalDataDetail sets it from the list
   * index.
   */
  var focusedIndex: Int = -1
  /**
   * The adapter position scrolled to by scrollToSelected; it shifts by one whenever focusedIndex
   * does.
   */
  var focusedPosition: Int = 0
  var expanded: Boolean = false

  /**
   * If enabling throws DidomiNotReadyException, the event is never published and the exception is
   * only printed. setBulkConsent still calls notifyChoicesChanged afterwards.
   */
  private fun agreeToAllPurposes() {
    try {
      enableNonEssentialPurposes()
      publishEvent(PreferencesClickAgreeToAllPurposesEvent())
    } catch (e: DidomiNotReadyException) {
      e.printStackTrace()
    }
  }

  /**
   * The "disagree" path calls disableNonEssentialPurposes; both bulk paths share the same not-ready
   * handling.
   */
  private fun disagreeToAllPurposes() {
    try {
      disableNonEssentialPurposes()
      publishEvent(PreferencesClickDisagreeToAllPurposesEvent())
    } catch (e: DidomiNotReadyException) {
      e.printStackTrace()
    }
  }

  /**
   * A custom label from the master config's preferences content takes precedence; otherwise the
   * "view_all_purposes" translation is used, upper-cased.
   */
  fun getViewAllPurposesText(): String {
    val customs = configurationRepository.getMasterConfig()
      .preferences.content.purposesTitleLabel
    return languagesHelper.getCustomTranslationWithDefault(
      customs, "view_all_purposes", TextCase.UPPER_CASE
    )
  }

  fun getBulkActionSectionTitle(): String {
    return languagesHelper.getTranslatedText("bulk_action_section_title", TextCase.UPPER_CASE)
  }

  fun getBulkActionOnPurposesText(): String {
    val customs = configurationRepository.getMasterConfig()
      .preferences.content.bulkActionLabel
    // Unlike the section titles, this label keeps its translated case.
    return languagesHelper.getCustomTranslationWithDefault(
      customs, "bulk_action_on_purposes"
    )
  }

  fun getConsentOnLabel(): String = languagesHelper.getTranslatedText("consent_on")

  fun getConsentOffLabel(): String = languagesHelper.getTranslatedText("consent_off")

  fun getPurposesOnLabel(): String = languagesHelper.getTranslatedText("purposes_on")

  fun getPurposesOffLabel(): String = languagesHelper.getTranslatedText("purposes_off")

  fun getSectionTitleOnPurposes(): String {
    return languagesHelper.getTranslatedText("section_title_on_purposes", TextCase.UPPER_CASE)
  }

  override fun getEssentialLabel(): String {
    return languagesHelper.getTranslation("essential_purpose_label")
  }

  fun getSettingsLabel(): String {
    return languagesHelper.getTranslatedText("settings", TextCase.UPPER_CASE)
  }

  fun getReadMoreLabel(): String {
    return languagesHelper.getTranslatedText("read_more")
  }

  fun getObjectToLegitimateInterestLabel(): String {
    return languagesHelper.getTranslatedText("object_to_legitimate_interest")
  }

  fun getPurposeLegalDescription(): String {
    return languagesHelper.getTranslatedText("purpose_legal_description", TextCase.UPPER_CASE)
  }

  fun getObjectToLegitimateInterestStatusOn(): String {
    return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")
  }

  fun getObjectToLegitimateInterestStatusOff(): String {
    return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")
  }

  fun getListOfAdditionalDataProcessingOnPurposes(): String {
    return languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")
  }

  fun getAdditionalDataProcessingLabel(): String {
    return languagesHelper.getTranslation("additional_data_processing", TextCase.UPPER_CASE)
  }

  fun setBulkConsent(agreed: Boolean) {
    if (agreed) agreeToAllPurposes() else disagreeToAllPurposes()
    notifyChoicesChanged()
  }

  fun setPurposeConsent(purpose: Purpose, agreed: Boolean) {
    if (agreed) agreePurpose(purpose) else disagreePurpose(purpose)
    notifyChoicesChanged()
  }

  /**
   * Does nothing when no purpose is selected. Agree enables the choice and publishes 2, disagree
   * disables consent and publishes 0. The dialog's observer then applies that status to the list
   * row.
   */
  fun setSelectedPurposeConsent(agreed: Boolean) {
    val p = selectedPurposeLiveData.value ?: return
    if (agreed) {
      enablePurposeChoice(p)
      setPurposeStatus(2)
    } else {
      disablePurposeConsent(p)
      setPurposeStatus(0)
    }
    notifyChoicesChanged()
  }

  /**
   * Agreed true disables legitimate interest and publishes 0 as the override; false enables it and
   * publishes 2.
   */
  fun setSelectedLegitimateInterest(agreed: Boolean) {
    val p = selectedPurposeLiveData.value ?: return
    if (agreed) {
      disableLegIntPurpose(p)
      setPurposeStatusOverride(0)
    } else {
      enableLegIntPurpose(p)
      setPurposeStatusOverride(2)
    }
    notifyChoicesChanged()
  }

  /**
   * On TV, agreed purposes and purposes the model does not treat as consent purposes are shown;
   * any other purpose is hidden. Elsewhere only agreed purposes are shown. For example, on TV an
   * unagreed purpose that is not a consent purpose is shown, while the same purpose is hidden on
   * other devices.
   */
  fun shouldShowPurpose(purpose: Purpose): Boolean {
    return if (configurationRepository.isTvDevice()) {
      when {
        getAgreedPurposes().contains(purpose) -> true
        !isConsentPurpose(purpose) -> true
        getDisagreedPurposes().contains(purpose) -> false
        isConsentPurpose(purpose) -> false
        else -> false
      }
    } else {
      when {
        getAgreedPurposes().contains(purpose) -> true
        getDisagreedPurposes().contains(purpose) -> false
        else -> false
      }
    }
  }

  fun viewVendors() {
    publishEvent(PreferencesClickViewVendorsEvent())
  }

  fun viewPurposes() {
    publishEvent(PreferencesClickViewPurposesEvent())
  }

  override fun onPurposesLoaded(
    purposeList: MutableList<Purpose>,
    purposeCategories: List<PurposeCategory>
  ) {
    // Sorts the caller's list in place, using the order the comparator takes from the given
    // categories.
    Collections.sort(purposeList, PurposeCategoryComparator(purposeCategories))
  }

  override fun updatePurposes(purposes: Set<Purpose>): List<Purpose> {
    // Replaces the selection with a mutable copy of the given set, then returns the sorted
    // purposes.
    selectedPurposes = purposes.toMutableSet()
    return getSortedPurposes()
  }

  fun getRequiredAdditionalDataProcessingMap(): Map<ConsentItem, String> {
    val items = vendorRepository.getSpecialPurposesAndFeatures()
    return createDataProcessingTranslations(items)
  }

  /**
   * The special purposes and features are fetched again and re-sorted with their translation map
   * on every call, including each step check in moveToNext.
   */
  fun getRequiredAdditionalDataProcessingList(): List<ConsentItem> {
    val items = vendorRepository.getSpecialPurposesAndFeatures()
    val map = getRequiredAdditionalDataProcessingMap()
    return sortDataProcessing(items, map)
  }

  /**
   * Steps are blocked at the last item. With 3 items, index 2 returns false and changes nothing;
   * index 1 moves to 2 and the position advances by one.
   */
  fun moveToNext(): Boolean {
    if (focusedIndex >= getRequiredAdditionalDataProcessingList().size - 1) return false
    focusedPosition++
    focusedIndex++
    return true
  }

  /**
   * Index 0 returns false and leaves both values as they are; otherwise both move back by one.
   */
  fun moveToPrevious(): Boolean {
    if (focusedIndex <= 0) return false
    focusedIndex--
    focusedPosition--
    return true
  }

}
