/*
 * Builds API event objects from a snapshot of the current user identity, consent state, country,
 * agent and configuration. Each call packs that state into a Token, a User and a Source, then
 * wraps them in the event class chosen by the event type. No state is kept between calls, so every
 * event reflects the repositories at the moment createEvent runs. Only the consent-asked and
 * consent-given events carry the caller's parameters; the rest carry just source and user.
 */
package api.contract

import app.auth.SigningToken
import app.auth.TokenHolder
import app.auth.UserIdProvider
import app.config.ConfigLoader
import app.factory.CountryCodeResolver
import app.text.DateFormatter
import consent.util.disabledLegitimatePurposeIds
import consent.util.disabledLegitimateVendorIds
import consent.util.disabledPurposeIds
import consent.util.disabledVendorIds
import consent.util.enabledLegitimatePurposeIds
import consent.util.enabledLegitimateVendorIds
import consent.util.enabledPurposeIds
import consent.util.enabledVendorIds
import consent2.ConsentManager
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.apiEvents.ApiEventType
import io.didomi.sdk.apiEvents.ConsentAskedApiEvent
import io.didomi.sdk.apiEvents.ConsentAskedApiEventParameters
import io.didomi.sdk.apiEvents.ConsentGivenApiEvent
import io.didomi.sdk.apiEvents.ConsentGivenApiEventParameters
import io.didomi.sdk.apiEvents.PageViewApiEvent
import io.didomi.sdk.apiEvents.Source
import io.didomi.sdk.apiEvents.Token
import io.didomi.sdk.apiEvents.UIActionPurposeChangedApiEvent
import io.didomi.sdk.apiEvents.UIActionShownPurposesApiEvent
import io.didomi.sdk.apiEvents.UIActionShownVendorsApiEvent
import io.didomi.sdk.apiEvents.UIActionVendorChangedApiEvent
import io.didomi.sdk.apiEvents.User
import io.didomi.sdk.models.ConsentStatus
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams

import javax.inject.Inject

class ApiEventFactory @Inject constructor(
    private val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentManager,
    private val organizationUserRepository: TokenHolder,
    private val userRepository: UserIdProvider,
    private val contextHelper: SdkConfig,
    private val countryHelper: CountryCodeResolver
) {
    /**
     * eventParameters is read only by the CONSENT_ASKED and CONSENT_GIVEN branches and is ignored
     * by every other type; null is accepted in all cases.
     */
    fun createEvent(eventType: ApiEventType, eventParameters: EventParameters?): ApiEvent {
        // The token mirrors consentToken. Its created and updated times become ISO strings, and
        // each of the four groups (purposes, legitimate purposes, vendors, vendorsLegInt) is split
        // into an enabled and a disabled id list.
        val token = Token(
            userId = userRepository.userId,
            userIdType = userRepository.userIdType,
            created = DateFormatter.formatIso(consentRepository.consentToken.created),
            updated = DateFormatter.formatIso(consentRepository.consentToken.updated),
            purposes = ConsentStatus(
                enabled = consentRepository.consentToken.enabledPurposeIds(),
                disabled = consentRepository.consentToken.disabledPurposeIds()
            ),
            legitimatePurposes = ConsentStatus(
                enabled = consentRepository.consentToken.enabledLegitimatePurposeIds(),
                disabled = consentRepository.consentToken.disabledLegitimatePurposeIds()
            ),
            vendors = ConsentStatus(
                enabled = consentRepository.consentToken.enabledVendorIds(),
                disabled = consentRepository.consentToken.disabledVendorIds()
            ),
            vendorsLegInt = ConsentStatus(
                enabled = consentRepository.consentToken.enabledLegitimateVendorIds(),
                disabled = consentRepository.consentToken.disabledLegitimateVendorIds()
            )
        )

        // Each organization-user field comes from a safe cast of the held token. A token that is
        // not a SigningToken leaves algorithm, secretId and expiration null, and one that is not
        // UserAuthWithHashParams leaves salt and digest null. Only a UserAuthWithEncryptionParams
        // supplies an initialization vector. With no token at all, every organizationUserId field
        // is null, and the id is taken from the token whatever its type.
        val user = User(
            id = userRepository.userId,
            idType = userRepository.userIdType,
            country = countryHelper.countryCode,
            agent = contextHelper.agentName,
            token = token,
            organizationUserId = organizationUserRepository.token?.id,
            organizationUserIdAlgorithm = (organizationUserRepository.token as? SigningToken)?.algorithm,
            organizationUserIdSid = (organizationUserRepository.token as? SigningToken)?.secretId,
            organizationUserIdSalt = (organizationUserRepository.token as? UserAuthWithHashParams)?.salt,
            organizationUserIdDigest = (organizationUserRepository.token as? UserAuthWithHashParams)?.digest,
            organizationUserIdExp = (organizationUserRepository.token as? SigningToken)?.expiration,
            organizationUserIdIv = (organizationUserRepository.token as? UserAuthWithEncryptionParams)?.initializationVector,
            tcfConsentString = consentRepository.getStoredConsentString(),
            tcfVersion = consentRepository.getTcfVersionIfSupported(),
            additionalConsent = consentRepository.getStoredAdditionalConsent()
        )

        // The arguments are positional, so they must stay in the order of Source's constructor:
        // SDK type, API key, package name, SDK version, config version.
        val source = Source(
            contextHelper.sdkType,
            configurationRepository.getApiKey(),
            contextHelper.packageName,
            contextHelper.sdkVersion,
            configurationRepository.getConfigVersion()
        )

        // The when is the returned value and has no else, so it must cover every ApiEventType;
        // adding a type without a branch here fails to compile rather than falling through.
        return when (eventType) {
            ApiEventType.PAGE_VIEW -> PageViewApiEvent(
                source = source,
                user = user
            )
            // A parameters object of the wrong class becomes null through as? instead of throwing,
            // so the event is still built, only without parameters.
            ApiEventType.CONSENT_ASKED -> ConsentAskedApiEvent(
                source = source,
                user = user,
                parameters = eventParameters as? ConsentAskedApiEventParameters
            )
            ApiEventType.CONSENT_GIVEN -> ConsentGivenApiEvent(
                source = source,
                user = user,
                parameters = eventParameters as? ConsentGivenApiEventParameters
            )
            ApiEventType.UI_ACTION_SHOWN_PURPOSES -> UIActionShownPurposesApiEvent(
                source = source,
                user = user
            )
            ApiEventType.UI_ACTION_SHOWN_VENDORS -> UIActionShownVendorsApiEvent(
                source = source,
                user = user
            )
            ApiEventType.UI_ACTION_PURPOSE_CHANGED -> UIActionPurposeChangedApiEvent(
                source = source,
                user = user
            )
            ApiEventType.UI_ACTION_VENDOR_CHANGED -> UIActionVendorChangedApiEvent(
                source = source,
                user = user
            )
        }
    }
}
