/*
 * Supplies the consent notice screen with its texts, colors and button drawables, and turns the
 * notice buttons into consent decisions. Theme-based values and the consent-type flags are lazy,
 * so they are read from the master configuration once, on first access. The text getters read the
 * configuration on every call and pass a custom label together with a built-in translation key to
 * the translation manager. Agree and disagree record a selection through the consent manager,
 * dispatch a notice event and then hide the notice, in that order, while more-info and
 * view-vendors only dispatch an event.
 */
package app.consent.dialogs

import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.lifecycle.ViewModel
import app.config.AppConfiguration
import app.config.ConfigLoader
import consent2.ConsentManager
import app.text.TranslationManager
import app.text.ResourcesHelper
import app.text.TextCase
import app.consent.switches.BaselineShiftSpan
import consent.consentType
import consent.hasActiveConsent
import consent.isConsentGiven
import app.theme.color.ButtonStyleFactory
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import javax.inject.Inject

/**
 * resourcesHelper is not kept as a property; only the lazy drawable initializers below capture it.
 */
open class NoticeViewModel @Inject constructor(
  private val apiEventsRepository: io.didomi.sdk.apiEvents.ApiEventsSender,
  private val configurationRepository: ConfigLoader,
  private val consentRepository: ConsentManager,
  private val eventsRepository: io.didomi.sdk.events.EventDispatcher,
  private val languagesHelper: TranslationManager,
  resourcesHelper: ResourcesHelper
) : ViewModel() {
  /**
   * Translation keys that the text getters pass as the default next to the configured custom
   * label.
   */
  companion object {
        const val AGREE_TEXT = "agree_close_ea00d5ff"
        const val ACCEPT_ALL_CONTINUE_TEXT = "continue_without_agreeing"
        const val DECLINE_ALL_CONTINUE_TEXT = "decline_7eeb5ff4"
        const val LEARN_MORE_TEXT = "learn_more_7a8d626"
        const val PRIVACY_POLICY_TEXT = "our_privacy_policy"
        const val MESSAGE_TEXT = "notice_banner_message"
        const val VIEW_PARTNERS_LINK_TEXT = "view_our_partners"
    }

  /**
   * The SDK instance is looked up only when first needed, which is when a click handler hides the
   * notice.
   */
  val didomi: Didomi by lazy {
    Didomi.getInstance()
  }

  /**
   * Cached on first read, so the drawables and colors below all use the theme as it was at that
   * moment.
   */
  private val noticeConfig: AppConfiguration.Theme by lazy {
    configurationRepository.getMasterConfig().theme
  }

  /**
   * Each drawable is built once from the cached theme and reused for every later access.
   */
  val primaryButtonBackground by lazy {
    ButtonStyleFactory.createPrimaryDrawable(resourcesHelper, noticeConfig)
  }
  val secondaryButtonBackground by lazy {
    ButtonStyleFactory.createSecondaryDrawable(resourcesHelper, noticeConfig)
  }
  
  val primaryColor by lazy {
    ButtonStyleFactory.getButtonColor(noticeConfig)
  }
  val secondaryColor by lazy {
    ButtonStyleFactory.getButtonTextColor(noticeConfig)
  }
  val tertiaryColor by lazy {
    ButtonStyleFactory.getTextColor(noticeConfig)
  }
  val isDarkTheme by lazy {
    ButtonStyleFactory.hasCustomTextColor(noticeConfig)
  }

  /**
   * These three flags are also fixed at first read, unlike the text getters, which query the
   * configuration each time.
   */
  val tcfSettings by lazy {
    configurationRepository.getMasterConfig().notice.consentType
  }

  val isIabEnabled by lazy {
   configurationRepository.getMasterConfig().notice.hasActiveConsent
  }

  val isPartnerListEnabled by lazy {
    configurationRepository.getMasterConfig().notice.isConsentGiven
  }

  val agreeText : String
    get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.getMasterConfig().notice.content.agreeButtonLabel,
      AGREE_TEXT)

  /**
   * Open so that a subclass can supply a different privacy policy label.
   */
  open val privacyPolicyText : String
    get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.getMasterConfig().notice.content.privacyButtonLabel,
      PRIVACY_POLICY_TEXT)

  val noticeMessage: String
    get() = languagesHelper.getCustomTranslationWithDefault(configurationRepository.getMasterConfig().notice.content.noticeText,
      MESSAGE_TEXT)

  /**
   * The translation is upper-cased by the translation manager and underlined over its whole
   * length, so an empty translation gets a zero-length span.
   */
  fun getViewPartnersText(): CharSequence {
    val spannable = SpannableString(languagesHelper.getTranslation(VIEW_PARTNERS_LINK_TEXT, TextCase.UPPER_CASE))
    spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
  }

  /**
   * Without underline the plain String is returned as is; otherwise it is upper-cased in the
   * translation manager's locale and underlined end to end.
   */
  fun getLearnMoreText(useUnderline: Boolean): CharSequence {
    var learnMoreText = languagesHelper.getCustomTranslationWithDefault(
      configurationRepository.getMasterConfig().notice.content.learnMoreButtonLabel,
      LEARN_MORE_TEXT)
    if (!useUnderline) {
      return learnMoreText
    }
    val locale = languagesHelper.locale
    learnMoreText = learnMoreText.toUpperCase(locale)
    val spannable = SpannableString(learnMoreText)
    spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
  }

  fun getDismissText(useUnderline: Boolean): CharSequence {
    // The underlined form falls back to the continue-without-agreeing key and the plain form to
    // the decline key, and in both the configured agree label is passed as the custom label.
    val identifier = if (useUnderline) ACCEPT_ALL_CONTINUE_TEXT else DECLINE_ALL_CONTINUE_TEXT

    var dismissText = languagesHelper.getCustomTranslationWithDefault(configurationRepository.getMasterConfig().notice.content.agreeButtonLabel,
      identifier
    )
    if (!useUnderline) {
      return dismissText
    }
    val locale = languagesHelper.locale

    // The suffix is exactly two characters, a space and an arrow, which the length - 2 offsets
    // below depend on; "CONTINUE" becomes 10 characters, underlined over 0..8 and shifted over
    // 8..10.
    dismissText = "${dismissText.toUpperCase(locale)} \u2192"
    val spannable = SpannableString(dismissText)
    // apply UnderlineSpan to the text excluding the trailing space and arrow.
    spannable.setSpan(UnderlineSpan(), 0, spannable.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // apply a custom span to the space and the arrow
    spannable.setSpan(
      BaselineShiftSpan(5),
      spannable.length - 2,
      spannable.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
  }

  /**
   * Single quotes, backticks and double quotes are stripped first, so show('vendors'),
   * show("vendors") and show(`vendors`) all match the unquoted form.
   */
  fun hasVendorsPreferencesLink(contentText: String): Boolean {
    return contentText.replace("'", "").replace("`", "").replace("\"", "")
      .contains("javascript:Didomi.preferences.show(vendors)")
  }

  /**
   * Every click handler routes its event through here to the event dispatcher.
   */
  fun trackEvent(event: Event) {
    eventsRepository.triggerEvent(event)
  }

  // actions
  fun onMoreInfoClick() {
    trackEvent(NoticeClickMoreInfoEvent())
  }

  fun onViewVendorsClick() {
    trackEvent(NoticeClickViewVendorsEvent())
  }

  fun onAgreeClick() {
    consentRepository.applyConsentSelection(
      allConsent = true,
      allLegitimateInterest = true,
      allVendors = true,
      allVendorsLegitimateInterest = true,
      eventAction = "click",
      apiEventsRepository = apiEventsRepository,
      eventsRepository = eventsRepository)

        // after agree click, notice dialog should hide and user choice should be registered as true on all purposes and vendors

    trackEvent(NoticeClickAgreeEvent())

    didomi.hideNotice()
  }

  fun onDisagreeClick() {
      // The denyAsLink value is passed as both the consent and the vendor flag, while both
      // legitimate interest flags are always false.
      val enablePurposes = configurationRepository.getMasterConfig().notice.denyAsLink
      consentRepository.applyConsentSelection(
        allConsent = enablePurposes,
        allLegitimateInterest = false,
        allVendors = enablePurposes,
        allVendorsLegitimateInterest = false,
        eventAction = "click",
        apiEventsRepository = apiEventsRepository,
        eventsRepository = eventsRepository)
      trackEvent(NoticeClickDisagreeEvent())
      didomi.hideNotice()
  }
}
