/*
 * Builds the texts that UserInfoDialogFragment shows, from translations, the consent token, the
 * user ID and the SDK version. shareText is put together once, when the object is built, by
 * joining the token, user ID and version blocks with blank lines, so it holds the values from that
 * moment. title, privacyText and copiedText read the translations again on every access.
 */
package app.inject2

import android.util.Base64
import androidx.lifecycle.ViewModel
import app.config.ConfigLoader
import app.auth.UserIdProvider
import app.consent.switches.ConfigTextResolver
import app.text.TranslationManager
import consent.util.toJson
import consent2.ConsentManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.SdkConfig
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserInfoViewModel @Inject constructor(
    private val configurationRepository: ConfigLoader,
    consentRepository: ConsentManager,
    contextHelper: SdkConfig,
    private val languagesHelper: TranslationManager,
    userRepository: UserIdProvider
) : ViewModel() {

    private val sdkVersionInfo =
        languagesHelper.getTranslation("user_information_sdk_version") + " " + contextHelper.sdkVersion

    /**
     * NO_WRAP keeps the encoded token on one line after its label. Although this value is lazy, it
     * is computed during construction because shareText reads it.
     */
    private val tokenInfo: String by lazy {
        val token = consentRepository.consentToken.toJson().toString()
        val encodedToken = Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
        languagesHelper.getTranslation("user_information_token") + ":\n$encodedToken"
    }

    private val userIdInfo = languagesHelper.getTranslation("user_information_user_id") + ":\n" + userRepository.userId

    val logoResourceId = Didomi.getInstance().logoResourceId

    val shareText = "$tokenInfo\n\n$userIdInfo\n\n$sdkVersionInfo"

    val title: String
        get() = languagesHelper.getTranslation("user_information_title")

    val privacyText: String
        get() = ConfigTextResolver.resolveText(configurationRepository, languagesHelper)

    val copiedText: String
        get() = languagesHelper.getTranslation("user_information_copied")
}
