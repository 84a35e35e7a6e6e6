/*
 * Supplies the TV notice screen with its translated labels, a QR code of the privacy policy URL
 * and the app logo. Labels come from the translation manager, and a label set in the notice config
 * replaces the default translation key. The logo is published through two LiveData fields. A blank
 * logo URL publishes a packaged resource id. Otherwise a coroutine loads a bitmap from the URL and
 * falls back to the resource id if the load fails.
 */
package io.didomi.sdk.notice.ctv

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.ConfigLoader
import consent2.ConsentManager
import app.text.ResourcesHelper
import app.text.TextCase
import app.text.TranslationManager
import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEventsSender
import io.didomi.sdk.events.EventDispatcher
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.bitmap.LogoUrlLoader
import app.consent.switches.QrCodeGenerator
import app.consent.ui.UIStateRepository


class NoticeViewModel @Inject constructor(
    apiEventsRepository: ApiEventsSender,
    private val configurationRepository: ConfigLoader,
    consentRepository: ConsentManager,
    eventsRepository: EventDispatcher,
    private val languagesHelper: TranslationManager,
    resourcesHelper: ResourcesHelper,
    private val uiStateRepository: UIStateRepository,
    private val logoUrlLoader: LogoUrlLoader
) : app.consent.dialogs.NoticeViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    eventsRepository,
    languagesHelper,
    resourcesHelper
) {
    fun getSelectColonText(): String = languagesHelper.getTranslatedText("select_colon")

    /**
     * The config's partnersButtonLabel takes priority, and "our_partners_title" is the fallback
     * key.
     */
    fun getPartnersTitle(): String =
        languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.masterConfig.notice.content.partnersButtonLabel,
            "our_partners_title"
        )

    val logoResourceId = MutableLiveData<Int>()

    private fun postLogoResourceId() {
        // Only positive ids are posted, since 0 is not a valid Android resource id; otherwise
        // observers of logoResourceId get nothing.
        didomi.getLogoResourceId().takeIf { it > 0 }?.let {
            logoResourceId.postValue(it)
        }
    }

    val logoBitmap = MutableLiveData<Bitmap?>()

    /**
     * The label is forced to upper case, whether it comes from privacyButtonLabel or from the
     * default key.
     */
    override val privacyPolicyText: String get() =
        languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.masterConfig.notice.content.privacyButtonLabel,
            "our_privacy_policy",
            TextCase.UPPER_CASE
        )

    /**
     * The {url} macro in the translation is replaced by the configured privacy policy URL.
     */
    fun getExternalLinkDescription(): String = languagesHelper.getTranslatedText(
        "external_link_description",
        macros = mapOf("{url}" to configurationRepository.masterConfig.app.privacyPolicyURL)
    )

    /**
     * Encodes the privacy policy URL as a square QR code of the given size; callers must handle a
     * null result.
     */
    fun loadBitmap(size: Int): Bitmap? =
        with(QrCodeGenerator) { configurationRepository.masterConfig.app.privacyPolicyURL.toQRCodeOrNull(size) }

    fun setUiVisible() {
        uiStateRepository.noticeWasHidden = true
    }

    fun onPrivacyPolicyClicked() {
        trackEvent(NoticeClickPrivacyPolicyEvent())
    }

    /**
     * Each call posts to at most one of logoBitmap or logoResourceId, and posts to neither when
     * the URL is blank and no positive resource id exists.
     */
    fun loadLogo() {
        val logoUrl = configurationRepository.masterConfig.app.logoUrl
        if (logoUrl.isBlank()) {
            postLogoResourceId()
        } else {
            // viewModelScope cancels the load when the ViewModel is cleared; postValue delivers
            // results to observers from any thread.
            viewModelScope.launch {
                val result = logoUrlLoader.invokeSafely(
                    params = LogoUrlLoader.Param(logoUrl)
                )
                if (result.isFailure()) {
                    Log.e("Error loading logo from $logoUrl")
                    postLogoResourceId()
                } else {
                    this@NoticeViewModel.logoBitmap.postValue(result.getValue())
                }
            }
        }
    }
}
