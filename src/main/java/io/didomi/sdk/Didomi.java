package io.didomi.sdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.auth.SigningToken;
import app.auth.TokenHolder;
import app.auth.UserIdProvider;
import app.config.ConfigLoader;
import app.consent.ConsentStorage;
import app.consent.init.SdkInitializer;
import app.consent.switches.AppForeground;
import app.consent.switches.ConsentState;
import app.consent.switches.PerformanceTimer;
import app.consent.switches.VendorLookup;
import app.consent.ui.NoticeUiProvider;
import app.consent.ui.UIStateRepository;
import app.factory.CountryCodeResolver;
import app.sync.UserSyncManager;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import apikey.ApiKeyValidator;
import consent.util.ConsentTokenKt;
import consent2.ConsentManager;
import consent2.UserStatusParameters;
import app.vendor.VendorRepository;
import io.didomi.sdk.apiEvents.ApiEventsSender;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.EventDispatcher;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.InitializationEventListener;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import io.didomi.sdk.models.UserStatus;
import io.didomi.sdk.remote.ConsentScriptBuilder;
import io.didomi.sdk.remote.HttpRequestClient;
import io.didomi.sdk.remote.RemoteFileCache;
import io.didomi.sdk.user.UserAuthWithHashParams;
import io.didomi.sdk.user.UserAuthWithoutParams;
import io.didomi.sdk.user.sync.model.SyncParams;
import listeners.ConnectivityReceiver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Reads the user GDPR consent from the preferences and display a consent notice if needed.
 */
@SuppressWarnings("WeakerAccess")
public class Didomi {

    /**
     * Singleton instance
     */
    private static final Object INSTANCE_LOCK = new Object();
    @Nullable
    private static Didomi instance = null;

    @Inject
    protected ConfigLoader configurationRepository;
    @Inject
    protected RemoteFileCache remoteFilesHelper;
    @Inject
    protected CountryCodeResolver countryHelper;
    @Inject
    protected ResourcesHelper resourcesHelper;
    @Inject
    protected SharedPreferences preferences;
    @Inject
    protected ConsentStorage tcfRepository;
    @Inject
    @Nullable
    protected UserSyncManager syncRepository;
    @Inject
    protected ConsentManager consentRepository;
    @Inject
    protected VendorRepository vendorRepository;
    @Inject
    protected HttpRequestClient httpRequestHelper;
    @Inject
    protected ApiEventsSender apiEventsRepository;
    @Inject
    protected UIStateRepository uiStateRepository;
    @Inject
    protected NoticeUiProvider uiProvider;
    @Inject
    protected TranslationManager languagesHelper;
    @Inject
    protected DidomiInitializeParameters initializeParameters;

    @Inject
    protected SdkConfig contextHelper;
    @Inject
    protected UserStatusFactory userStatusRepository;
    @Inject
    protected UserIdProvider userRepository;
    @Inject
    protected VendorPurposeRepository purposesAndVendors;

    @Inject
    protected ConnectivityReceiver connectivityReceiver;
    @Inject
    protected ConsentState userChoicesInfoProvider;

    private volatile boolean ready = false;
    private volatile boolean error = false;
    private boolean initialized = false;
    private final Object stateLock = new Object();
    private final TokenHolder organizationUserRepository;
    private final EventDispatcher eventsRepository;
    private int logoResourceId;

    @Keep
    public static final String VIEW_PURPOSES = "purposes";
    @Keep
    public static final String VIEW_VENDORS = "vendors";


    /**
     * Private constructor (singleton pattern)
     */
    private Didomi() {
        // These two are built in the constructor rather than injected, so listeners and user
        // tokens can be set before initialize finishes. setUser and addEventListener work without
        // a ready check.
        organizationUserRepository = new TokenHolder();
        eventsRepository = new EventDispatcher();
    }

    /**
     * Get instance (singleton pattern)
     *
     * @return instance
     */
    @Keep
    public static Didomi getInstance() {

        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (Didomi.instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (Didomi.instance == null) {
                    Didomi.instance = new Didomi();
                }
            }
        }

        return Didomi.instance;
    }

    private void registerConnectivityReceiver(@NonNull final Context context) {
        // The receiver is registered on the application context once per successful initialize,
        // and never unregistered in this class.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void setupAppLifecycle(final Application application) {
        AppForeground.runWhenForeground(application, () -> apiEventsRepository.trackPageView());
    }

    private void showPreferencesInternal(final FragmentActivity activity, boolean isVendorView) throws DidomiNotReadyException {
        // All preference entry points pass through here, so the ready check and the show event are
        // shared by them.
        checkIfReady();
        eventsRepository.triggerEvent(new ShowPreferencesEvent());
        uiProvider.showPreferences(activity, isVendorView);
    }

    /**
     * Check if Didomi's internal state allows public method calls.
     *
     * @throws DidomiNotReadyException when Didomi is not ready and public method cannot be called
     */
    @Keep
    private void checkIfReady() throws DidomiNotReadyException {
        // Used as the gate for almost every public method. The error flag is not consulted, so a
        // failed init keeps throwing this exception.
        if (!isReady()) {
            throw new DidomiNotReadyException();
        }
    }

    /**
     * Sync if Didomi is ready
     */
    private void syncIfReady() {
        // Sync from setUser is skipped before ready, and the initial blocking sync in initialize
        // covers that case.
        if (isReady()) {
            syncUserState(false);
        }
    }

    //region Public and other internal methods

    /**
     * Sets the current level considered as log
     *
     * @param minLevel the minimum log level
     */
    @Keep
    public void setLogLevel(int minLevel) {
        Log.setLevel(minLevel);
    }

    /**
     * Gets the logo resource id.
     *
     * @return logo resource id if successful, 0 otherwise
     */
    @Keep
    public int getLogoResourceId() {
        return logoResourceId;
    }

    /**
     * The provider that shows the notice and the preferences screens, for the SDK's own screens.
     */
    public NoticeUiProvider getUiProvider() {
        return uiProvider;
    }

    /**
     * Getter for the event repository
     *
     * @return event repository
     */
    @Keep
    public EventDispatcher getEventsRepository() throws DidomiNotReadyException {
        checkIfReady();
        return eventsRepository;
    }

    /**
     * Getter for the organization user id repository
     *
     * @return organization user id repository
     */
    @Keep
    public TokenHolder getOrganizationUserRepository() {
        return organizationUserRepository;
    }
    //endregion

    //region Initialize the SDK

    /**
     * @deprecated Use `initialize` with a {@link DidomiInitializeParameters} parameter
     * Initialize the SDK by loading local and remote configuration if needed.
     */
    @Deprecated
    @Keep
    public void initialize(final Application application,
                           final String apiKey,
                           @Nullable final String localConfigurationPath,
                           @Nullable final String remoteConfigurationUrl,
                           @Nullable final String providerId,
                           final Boolean disableDidomiRemoteConfig,
                           final String languageCode) throws Exception {
        initialize(application, apiKey, localConfigurationPath, remoteConfigurationUrl, providerId, disableDidomiRemoteConfig, languageCode, null);
    }

    /**
     * @deprecated Use `initialize` with a {@link DidomiInitializeParameters} parameter
     * Initialize the SDK by loading local and remote configuration if needed.
     */
    @Deprecated
    @Keep
    public void initialize(final Application application,
                           final String apiKey,
                           @Nullable final String localConfigurationPath,
                           @Nullable final String remoteConfigurationUrl,
                           @Nullable final String providerId,
                           final Boolean disableDidomiRemoteConfig,
                           final String languageCode,
                           final String noticeId) throws Exception {

        // Gatekeeper: ensure an API key is provided
        if (apiKey == null) {
            // Only null is rejected here. Other invalid keys are left to ApiKeyValidator in the
            // main initialize.
            throw new Exception("Invalid Didomi API key");
        }

        initialize(application,
            new DidomiInitializeParameters(apiKey, localConfigurationPath, remoteConfigurationUrl, providerId,
                disableDidomiRemoteConfig.booleanValue(), languageCode, noticeId)
        );
    }

    /**
     * Initialize the SDK by loading local and remote configuration if needed.
     */
    @Keep
    public void initialize(final Application application,
                           final DidomiInitializeParameters parameters) throws Exception {

        // This guard is the only protection against a second initialize. Injection, receiver
        // registration and lifecycle setup would otherwise run again on the same singleton.
        if (isInitialized()) {
            Log.w("Not initializing the SDK as it has already been initialized. The initialize() function should not be called more than once.");
            return;
        }

        // The timer starts before key validation, so the later logMeasure calls include the whole
        // initialization path.
        PerformanceTimer.startMeasure();

        // Check API key
        ApiKeyValidator.validateApiKey(parameters);

        // initialized is set before the background work starts. A second call to initialize
        // returns early even while the first is still loading, and even if that first attempt
        // later fails; it is never reset.
        initialized = true;
        // All remote and disk loading runs off the calling thread. Until ready is set here, the
        // public getters throw DidomiNotReadyException.
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                SdkInitializer.initialize(application.getApplicationContext(), eventsRepository, organizationUserRepository, parameters);
                // The fields marked @Inject are null until this line runs. Every step after it
                // depends on the fields, and so does every public method that passes checkIfReady.
                SdkInitializer.getComponent().inject(Didomi.this);
                userChoicesInfoProvider.reset();
                registerConnectivityReceiver(application.getApplicationContext());
                PerformanceTimer.logMeasure("SDK configuration loaded");

                // Consent parameters are read from preferences before ready is set, so the first
                // caller that gets through checkIfReady sees the stored state.
                tcfRepository.initialize(preferences);
                PerformanceTimer.logMeasure("Consent parameters initialized");

                // ready is set and the ready event is fired under stateLock, the same lock onReady
                // holds while it checks the flag and adds its listener. Each callback therefore
                // either sees ready as true and runs at once, or is registered before the event
                // fires. It is never skipped and never run twice.
                synchronized (stateLock) {
                    // ready must be true before the calls below, because isConsentRequired,
                    // syncUserState and updateSelectedLanguage all go through checkIfReady. With
                    // the flag set any later, the first of them would throw
                    // DidomiNotReadyException and send initialization into the catch block.
                    ready = true;
                    try {
                        // The stored GDPR flag is recomputed on every launch, so a change of country
                        // or configuration is reflected in preferences.
                        tcfRepository.setSubjectToGdpr(preferences, isConsentRequired());

                        // Sync requests if needed when launching the SDK
                        syncUserState(true);

                        String languageCode = parameters.languageCode;
                        // A null language code keeps the language chosen by the translation
                        // repository. A language that is not available is left to
                        // updateSelectedLanguage to ignore.
                        if (languageCode != null) {
                            updateSelectedLanguage(languageCode);
                        }
                    } catch (Exception e) {
                        // One of them failed: the SDK is not ready, and the catch block below
                        // fires ErrorEvent.
                        ready = false;
                        throw e;
                    }

                    eventsRepository.triggerEvent(new ReadyEvent());
                }
                PerformanceTimer.logMeasure("SDK is ready!");

                // Page-view tracking is set up only after a successful ready, so the API events
                // repository has already been injected.
                setupAppLifecycle(application);

                // Apply logo drawable
                String iconName = configurationRepository.getMasterConfig().getApp().getLogoUrl();
                // If no drawable matches the configured name, the id comes from contextHelper.
                // getLogoResourceId documents 0 for that case.
                logoResourceId = contextHelper.getDrawableResId(iconName);

            } catch (Exception e) {
                Log.e("Unable to initialize the SDK", e);
                PerformanceTimer.logMeasure("SDK encountered an error");

                // An exception thrown after ready was set, such as one from page-view tracking or
                // the logo lookup, does not fire ErrorEvent. An SDK that has already announced it
                // is ready is never also marked as failed.
                if (!ready) {
                    // error is set and ErrorEvent is fired under stateLock, for the same reason as
                    // the ready event. onError checks the flag and adds its listener under this
                    // lock, so no error callback can be lost.
                    synchronized (stateLock) {
                        error = true;
                        eventsRepository.triggerEvent(new ErrorEvent(e.getMessage()));
                    }
                }
            }
        });
    }

    @VisibleForTesting
    boolean syncUserState(final Boolean isFromInitialize) {
        // syncRepository is nullable. When sync is not configured nothing is sent, and false
        // tells the caller no sync was started.
        if (syncRepository != null) {
            // The consent token is read again for each field, so the parameters reflect the token
            // as it is at the moment of this call.
            SyncParams syncParams = new SyncParams(
                    configurationRepository.getMasterConfig().getSync(),
                    consentRepository.getConsentToken().getLastSyncDate(),
                    contextHelper.getApiUrl(),
                    contextHelper.getAgentName(),
                    configurationRepository.getApiKey(),
                    contextHelper.getSdkVersion(),
                    contextHelper.getSdkType(),
                    contextHelper.getPackageName(),
                    userRepository.getUserId(),
                    consentRepository.getConsentToken().getCreated(),
                    consentRepository.getConsentToken().getUpdated(),
                    new io.didomi.sdk.models.ConsentStatus(ConsentTokenKt.enabledPurposeIds(consentRepository.getConsentToken()), ConsentTokenKt.disabledPurposeIds(consentRepository.getConsentToken())),
                    new io.didomi.sdk.models.ConsentStatus(ConsentTokenKt.enabledLegitimatePurposeIds(consentRepository.getConsentToken()), ConsentTokenKt.disabledLegitimatePurposeIds(consentRepository.getConsentToken())),
                    new io.didomi.sdk.models.ConsentStatus(ConsentTokenKt.enabledVendorIds(consentRepository.getConsentToken()), ConsentTokenKt.disabledVendorIds(consentRepository.getConsentToken())),
                    new io.didomi.sdk.models.ConsentStatus(ConsentTokenKt.enabledLegitimateVendorIds(consentRepository.getConsentToken()), ConsentTokenKt.disabledLegitimateVendorIds(consentRepository.getConsentToken())),
                    consentRepository.getStoredConsentString(),
                    consentRepository.getTcfVersionIfSupported()
            );

            // Only the call from initialize blocks, and that call runs on the background executor,
            // never on the caller's thread.
            if (isFromInitialize) {
                syncRepository.syncBlocking(syncParams);
            } else {
                syncRepository.syncAsync(syncParams);
            }

            return true;
        }

        return false;
    }
    
    //endregion

    //region Methods to get functional and legal details

    /**
     * @deprecated Use `initialize` with a {@link DidomiInitializeParameters} parameter
     * Initialize the SDK by loading local and remote configuration if needed.
     */
    @Deprecated
    @Keep
    public void initialize(final Application application,
                           final String apiKey,
                           @Nullable final String localConfigurationPath,
                           @Nullable final String remoteConfigurationURL,
                           @Nullable final String providerId,
                           final Boolean disableDidomiRemoteConfig) throws Exception {
        initialize(application, apiKey, localConfigurationPath, remoteConfigurationURL, providerId, disableDidomiRemoteConfig, null);
    }

    /**
     * @deprecated Use `initialize` with a {@link DidomiInitializeParameters} parameter
     * Initialize the SDK by loading local and remote configuration if needed.
     */
    @Deprecated
    @Keep
    public void initialize(final Application application,
                           final String apiKey,
                           @Nullable final String localConfigurationPath,
                           @Nullable final String remoteConfigurationURL,
                           @Nullable final String providerId) throws Exception {
        // This overload passes true for disableDidomiRemoteConfig, where the six-argument overload
        // lets the caller choose.
        initialize(application, apiKey, localConfigurationPath, remoteConfigurationURL, providerId, true, null);
    }

    /**
     * Check if user consent is required according to his country and the SDK settings.
     *
     * @return the consent requirement state
     * @throws DidomiNotReadyException when the SDK is not ready to be used
     */
    @Keep
    public boolean isConsentRequired() throws DidomiNotReadyException {
        checkIfReady();

        // Consent is required when the country is in the list or GDPR applies through the
        // configuration. It is also required when no country code is known and the configuration
        // asks for legacy consent. An unknown country therefore counts only under that legacy
        // setting.
        return (getLegalConsentManager().isCountryInList()
                || getConfigurationRepository().getMasterConfig().getApp().getGdprAppliesGlobally())
                || (getLegalConsentManager().getCountryCode() == null
                && getConfigurationRepository().getMasterConfig().getApp().getGdprAppliesWhenUnknown());
    }

    /**
     * Check if the user consent status is partial, which means they did not consent to any purposes and vendors yet.
     *
     * @return the current status
     */
    @Keep
    public boolean isUserConsentStatusPartial() throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            return false;
        }

        // With no required vendors, nothing can be partial, so the user is never asked.
        if (purposesAndVendors.getVendors().size() == 0) {
            return false;
        }

        return !consentRepository.isConsentFullyKnown(purposesAndVendors.getConsentedPurposes(), purposesAndVendors.getVendorsWithPurposes());
    }

    /**
     * Check if the user legitimate interest status is partial, which means they did not answer to the legitimate interest status for any purposes and vendors yet.
     *
     * @return the current status
     */
    @Keep
    public boolean isUserLegitimateInterestStatusPartial() throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            return false;
        }

        if (purposesAndVendors.getVendorsWithLegIntPurposes().size() == 0) {
            return false;
        }

        // Outside TV devices, leg.int. status is never reported as partial, so on mobile only the
        // consent status decides.
        if (!configurationRepository.isTvDevice()) {
            return false;
        }

        return !consentRepository.isDisplayStatusFullyKnown(purposesAndVendors.getLegIntPurposes(), purposesAndVendors.getVendorsWithLegIntPurposes());
    }

    /**
     * Check if the user legitimate interest or consent status is partial, i.e. they did not answer to the legitimate interest or consent status for any purposes and vendors yet.
     *
     * @return the current status
     */
    @Keep
    public boolean isUserStatusPartial() throws DidomiNotReadyException {
        // Evaluation stops early. The leg.int. check runs only when the consent status is
        // complete.
        return isUserConsentStatusPartial() || isUserLegitimateInterestStatusPartial();
    }

    //endregion

    //region User consent & legitimate interests

    /**
     * Use this method to retrieve user GDPR status
     *
     * @return the user status
     */
    @Keep
    @NonNull
    public UserStatus getUserStatus() throws DidomiNotReadyException {
        checkIfReady();
        return userStatusRepository.buildUserStatus();
    }

    /**
     * Check if the user has given the consent for a vendor.
     *
     * @param vendorId vendor identifier
     * @return {@link Boolean#TRUE} if consent is enabled or not required, {@link Boolean#FALSE} if
     * disabled and 'null' if we don't have consent for the vendor
     */
    @Deprecated
    @Keep
    @Nullable
    public Boolean getUserConsentStatusForVendor(String vendorId) throws DidomiNotReadyException {
        checkIfReady();

        // When consent is not required, every vendor and purpose getter reports true without
        // reading the stored token.
        if (!isConsentRequired()) {
            // We do not collect the user consent if it is not required.
            return true;
        }

        // Any status other than ENABLE or DISABLE maps to null, meaning no stored choice.
        switch (consentRepository.getVendorStatus(vendorId)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                // We have no consent for such vendor
                return null;
        }

    }

    /**
     * Check if the user has given the legitimate interest for a vendor.
     *
     * @param vendorId vendor identifier
     * @return {@link Boolean#TRUE} if legitimate interest is enabled or consent is not required,
     * {@link Boolean#FALSE} if disabled and 'null' if we don't have a status for the vendor
     */
    @Deprecated
    @Keep
    public Boolean getUserLegitimateInterestStatusForVendor(String vendorId) throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            // We do not collect the user consent if it is not required.
            return true;
        }

        switch (consentRepository.getVendorDisplayStatus(vendorId)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                // We have no consent for such vendor
                return null;
        }
    }

    /**
     * Check if the user has given the consent and the legitimate interest for a vendor.
     *
     * @param vendorId vendor identifier
     * @return {@code true} if both the consent and the leg.int are enabled for the vendor (a missing
     * status counts as enabled when the vendor declares no such purposes), {@code false} otherwise
     */
    @Deprecated
    @Keep
    public boolean getUserStatusForVendor(String vendorId) throws DidomiNotReadyException {
        checkIfReady();

        final Vendor vendor = purposesAndVendors.getVendorById(vendorId);

        Boolean userConsentStatus = getUserConsentStatusForVendor(vendorId);
        // A vendor without consent purposes has no consent status to store, so a missing status
        // counts as enabled. For an unknown vendor, where vendor is null, a missing status stays
        // null and the result is false.
        if (userConsentStatus == null && vendor != null && vendor.getPurposeIds().isEmpty()) {
            userConsentStatus = true;
        }

        Boolean userLegitimateInterestStatus = getUserLegitimateInterestStatusForVendor(vendorId);
        if (userLegitimateInterestStatus == null && vendor != null && vendor.getLegIntPurposeIds().isEmpty()) {
            userLegitimateInterestStatus = true;
        }

        // A null on either side gives false, so this method never returns null, unlike the two
        // calls it combines.
        return (userConsentStatus != null && userConsentStatus)
                && (userLegitimateInterestStatus != null && userLegitimateInterestStatus);
    }

    /**
     * Check if the user has given the consent for a purpose.
     *
     * @param purposeId ID of a purpose
     * @return {@link Boolean#TRUE} if consent is enabled or not required, {@link Boolean#FALSE} if
     * disabled and 'null' if there is no user consent available
     */
    @Deprecated
    @Keep
    @Nullable
    public Boolean getUserConsentStatusForPurpose(String purposeId) throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            // We do not collect the user consent if it is not required.
            return true;
        }

        ConsentStatus status = consentRepository.getPurposeConsentStatus(purposeId);
        switch (status) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Check if the user has given the legitimate interest for a purpose.
     *
     * @param purposeId ID of a purpose
     * @return {@link Boolean#TRUE} if legitimate interest is enabled or consent is not required,
     * {@link Boolean#FALSE} if disabled and 'null' if there is no status available
     */
    @Deprecated
    @Keep
    public Boolean getUserLegitimateInterestStatusForPurpose(String purposeId) throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            // We do not collect the user consent if it is not required.
            return true;
        }

        switch (consentRepository.getPurposeStatus(purposeId)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Check if the user has given consent to a vendor and all its required purposes.
     *
     * @param vendorId ID of a vendor
     * @return {@link Boolean#TRUE} if consent is enabled or not required, {@link Boolean#FALSE} if
     * disabled and 'null' if there is no user consent available
     */
    @Deprecated
    @Keep
    public Boolean getUserConsentStatusForVendorAndRequiredPurposes(String vendorId) throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            // We do not collect the user consent if it is not required.
            return true;
        }

        switch (consentRepository.getVendorConsentStatus(vendorId)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Check if the user has given the legitimate interest for a vendor and all its required purposes.
     *
     * @param vendorId ID of a vendor
     * @return {@code true} if the legitimate interest is enabled or consent is not required,
     * {@code false} if it is disabled; without a stored status, whether the vendor is a required vendor
     */
    @Deprecated
    @Keep
    public boolean getUserLegitimateInterestStatusForVendorAndRequiredPurposes(String vendorId) throws DidomiNotReadyException {
        checkIfReady();

        if (!isConsentRequired()) {
            // We do not collect the user consent if it is not required.
            return true;
        }

        switch (consentRepository.getVendorLegIntStatus(vendorId)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                // No stored status: fall back to whether the vendor is in the required vendors.
                return VendorLookup.containsVendor(purposesAndVendors.getVendors(), vendorId);
        }
    }

    /**
     * Enable all purposes and vendors.
     */
    @Keep
    public boolean setUserAgreeToAll() throws DidomiNotReadyException {
        // All four flags are applied together under the "external" source, which distinguishes API
        // calls from choices made in the UI.
        return setUserStatus(true, true, true, true);
    }

    /**
     * Disable all purposes and vendors.
     */
    @Keep
    public boolean setUserDisagreeToAll() throws DidomiNotReadyException {
        return setUserStatus(false, false, false, false);
    }

    @Keep
    public boolean setUserStatus(final boolean purposesConsentStatus,
                                 final boolean purposesLIStatus,
                                 final boolean vendorsConsentStatus,
                                 final boolean vendorsLIStatus) throws DidomiNotReadyException {
        checkIfReady();

        // Both repositories are passed so the consent manager can record the API event and notify
        // SDK listeners for this change.
        return consentRepository.applyConsentSelection(
            purposesConsentStatus,
            purposesLIStatus,
            vendorsConsentStatus,
            vendorsLIStatus,
            "external",
            apiEventsRepository,
            eventsRepository
        );
    }

    /**
     * Set the consent choice for purposes, vendors and leg.int. for the user. The modifications are
     * persisted in the consent string and will be applied immediately.
     *
     * The change in consent choice will also create an additional API Event.
     *
     * @param enabledPurposeIds             enabled purpose IDs
     * @param disabledPurposeIds            disabled purpose IDs
     * @param enabledLegitimatePurposeIds   enabled legitimate purpose IDs
     * @param disabledLegitimatePurposeIds  disabled legitimate purpose IDs
     * @param enabledVendorIds              enabled vendor IDs
     * @param disabledVendorIds             disabled vendor IDs
     * @param enabledLegIntVendorIds        enabled legitimate interest vendor IDs
     * @param disabledLegIntVendorIds       disabled legitimate interest vendor IDs
     * @return {@link Boolean#TRUE} if the consent has been updated, {@link Boolean#FALSE} otherwise
     */
    @Deprecated
    @Keep
    public boolean setUserConsentStatus(final Set<String> enabledPurposeIds,
                                        final Set<String> disabledPurposeIds,
                                        final Set<String> enabledLegitimatePurposeIds,
                                        final Set<String> disabledLegitimatePurposeIds,
                                        final Set<String> enabledVendorIds,
                                        final Set<String> disabledVendorIds,
                                        final Set<String> enabledLegIntVendorIds,
                                        final Set<String> disabledLegIntVendorIds) throws DidomiNotReadyException {

        return setUserStatus(enabledPurposeIds,
                disabledPurposeIds,
                enabledLegitimatePurposeIds,
                disabledLegitimatePurposeIds,
                enabledVendorIds,
                disabledVendorIds,
                enabledLegIntVendorIds,
                disabledLegIntVendorIds);
    }

    /**
     * Set the consent choice for purposes, vendors and leg.int. for the user. The modifications are
     * persisted in the consent string and will be applied immediately.
     *
     * Also, the change in consent choice will create an additional API Event if requested.
     *
     * @param enabledConsentPurposeIds  enabled purpose IDs
     * @param disabledConsentPurposeIds disabled purpose IDs
     * @param enabledLIPurposeIds       enabled legitimate purpose IDs
     * @param disabledLIPurposeIds      disabled legitimate purpose IDs
     * @param enabledConsentVendorIds   enabled vendor IDs
     * @param disabledConsentVendorIds  disabled vendor IDs
     * @param enabledLIVendorIds        enabled legitimate interest vendor IDs
     * @param disabledLIVendorIds       disabled legitimate interest vendor IDs
     * @param sendAPIEvent              whether an API Event should be created
     * @return {@link Boolean#TRUE} if the consent has been updated, {@link Boolean#FALSE} otherwise
     * @deprecated use setUserStatus instead
     */
    @Deprecated
    @Keep
    public boolean setUserStatus(final Set<String> enabledConsentPurposeIds,
                                 final Set<String> disabledConsentPurposeIds,
                                 final Set<String> enabledLIPurposeIds,
                                 final Set<String> disabledLIPurposeIds,
                                 final Set<String> enabledConsentVendorIds,
                                 final Set<String> disabledConsentVendorIds,
                                 final Set<String> enabledLIVendorIds,
                                 final Set<String> disabledLIVendorIds,
                                 final boolean sendAPIEvent) throws DidomiNotReadyException {
        checkIfReady();
        // Unlike the overload below, this one lets the caller skip the API event.
        final UserStatusParameters userStatusParameters = new UserStatusParameters(
                enabledConsentPurposeIds,
                disabledConsentPurposeIds,
                enabledLIPurposeIds,
                disabledLIPurposeIds,
                enabledConsentVendorIds,
                disabledConsentVendorIds,
                enabledLIVendorIds,
                disabledLIVendorIds,
                sendAPIEvent,
                "external"
        );

        return consentRepository.applyConsentParameters(userStatusParameters, apiEventsRepository, eventsRepository);
    }

    /**
     * Set the consent choice for purposes, vendors and leg.int. for the user. The modifications are
     * persisted in the consent string and will be applied immediately.
     *
     * Furthermore, the change in consent choice will create an API Event.
     *
     * @param enabledConsentPurposeIds  enabled purpose IDs
     * @param disabledConsentPurposeIds disabled purpose IDs
     * @param enabledLIPurposeIds       enabled legitimate purpose IDs
     * @param disabledLIPurposeIds      disabled legitimate purpose IDs
     * @param enabledConsentVendorIds   enabled vendor IDs
     * @param disabledConsentVendorIds  disabled vendor IDs
     * @param enabledLIVendorIds        enabled legitimate interest vendor IDs
     * @param disabledLIVendorIds       disabled legitimate interest vendor IDs
     * @return {@link Boolean#TRUE} if the consent has been updated, {@link Boolean#FALSE} otherwise
     */
    @Keep
    public boolean setUserStatus(final Set<String> enabledConsentPurposeIds,
                                 final Set<String> disabledConsentPurposeIds,
                                 final Set<String> enabledLIPurposeIds,
                                 final Set<String> disabledLIPurposeIds,
                                 final Set<String> enabledConsentVendorIds,
                                 final Set<String> disabledConsentVendorIds,
                                 final Set<String> enabledLIVendorIds,
                                 final Set<String> disabledLIVendorIds) throws DidomiNotReadyException {
        checkIfReady();

        final UserStatusParameters userStatusParameters = new UserStatusParameters(
                enabledConsentPurposeIds,
                disabledConsentPurposeIds,
                enabledLIPurposeIds,
                disabledLIPurposeIds,
                enabledConsentVendorIds,
                disabledConsentVendorIds,
                enabledLIVendorIds,
                disabledLIVendorIds,
                true,
                "external"
        );

        return consentRepository.applyConsentParameters(userStatusParameters, apiEventsRepository, eventsRepository);
    }

    /**
     * Set the consent choice for purposes, vendors and leg.int. for the user. The modifications are
     * persisted in the consent string and will be applied immediately.
     *
     * The change in consent choice will also create an additional API Event.
     *
     * @param enabledPurposes              enabled purposes
     * @param disabledPurposes             disabled purposes
     * @param enabledLegitimatePurposes    enabled legitimate purposes
     * @param disabledLegitimatePurposes   disabled legitimate purposes
     * @param enabledVendors               enabled vendors
     * @param disabledVendors              disabled vendors
     * @param enabledLegIntVendors         enabled legitimate interest vendors
     * @param disabledLegIntVendors        disabled legitimate interest vendors
     * @return {@link Boolean#TRUE} if the consent has been updated, {@link Boolean#FALSE} otherwise
     * @deprecated use setUserStatus instead
     */
    @Deprecated
    @Keep
    public boolean setUserConsentStatusFromObjects(final Set<Purpose> enabledPurposes,
                                                   final Set<Purpose> disabledPurposes,
                                                   final Set<Purpose> enabledLegitimatePurposes,
                                                   final Set<Purpose> disabledLegitimatePurposes,
                                                   final Set<Vendor> enabledVendors,
                                                   final Set<Vendor> disabledVendors,
                                                   final Set<Vendor> enabledLegIntVendors,
                                                   final Set<Vendor> disabledLegIntVendors) throws DidomiNotReadyException {
        return setUserStatusFromObjects(enabledPurposes,
                disabledPurposes,
                enabledLegitimatePurposes,
                disabledLegitimatePurposes,
                enabledVendors,
                disabledVendors,
                enabledLegIntVendors,
                disabledLegIntVendors);
    }

    /**
     * Set the consent choice for purposes, vendors and leg.int. for the user. The modifications are
     * persisted in the consent string and will be applied immediately.
     *
     * The change in consent choice will also create an additional API Event.
     *
     * @param enabledConsentPurposes  enabled purposes
     * @param disabledConsentPurposes disabled purposes
     * @param enabledLIPurposes       enabled legitimate purposes
     * @param disabledLIPurposes      disabled legitimate purposes
     * @param enabledConsentVendors   enabled vendors
     * @param disabledConsentVendors  disabled vendors
     * @param enabledLIVendors        enabled legitimate interest vendors
     * @param disabledLIVendors       disabled legitimate interest vendors
     * @return {@link Boolean#TRUE} if the consent has been updated, {@link Boolean#FALSE} otherwise
     * @deprecated use setUserStatus instead
     */
    @Deprecated
    @Keep
    public boolean setUserStatusFromObjects(final Set<Purpose> enabledConsentPurposes,
                                            final Set<Purpose> disabledConsentPurposes,
                                            final Set<Purpose> enabledLIPurposes,
                                            final Set<Purpose> disabledLIPurposes,
                                            final Set<Vendor> enabledConsentVendors,
                                            final Set<Vendor> disabledConsentVendors,
                                            final Set<Vendor> enabledLIVendors,
                                            final Set<Vendor> disabledLIVendors) throws DidomiNotReadyException {
        return setUserStatusFromObjects(enabledConsentPurposes,
                disabledConsentPurposes,
                enabledLIPurposes,
                disabledLIPurposes,
                enabledConsentVendors,
                disabledConsentVendors,
                enabledLIVendors,
                disabledLIVendors,
                true);
    }

    /**
     * Set the consent choice for purposes, vendors and leg.int. for the user. The modifications are
     * persisted in the consent string and will be applied immediately.
     *
     * Also, the change in consent choice will create an API Event if requested.
     *
     * @param enabledConsentPurposes  enabled purposes
     * @param disabledConsentPurposes disabled purposes
     * @param enabledLIPurposes       enabled legitimate purposes
     * @param disabledLIPurposes      disabled legitimate purposes
     * @param enabledConsentVendors   enabled vendors
     * @param disabledConsentVendors  disabled vendors
     * @param enabledLIVendors        enabled legitimate interest vendors
     * @param disabledLIVendors       disabled legitimate interest vendors
     * @param sendAPIEvent            whether an API Event should be created
     * @return {@link Boolean#TRUE} if the consent has been updated, {@link Boolean#FALSE} otherwise
     * @deprecated use setUserStatus instead
     */
    @Deprecated
    @Keep
    public boolean setUserStatusFromObjects(final Set<Purpose> enabledConsentPurposes,
                                            final Set<Purpose> disabledConsentPurposes,
                                            final Set<Purpose> enabledLIPurposes,
                                            final Set<Purpose> disabledLIPurposes,
                                            final Set<Vendor> enabledConsentVendors,
                                            final Set<Vendor> disabledConsentVendors,
                                            final Set<Vendor> enabledLIVendors,
                                            final Set<Vendor> disabledLIVendors,
                                            final boolean sendAPIEvent) throws DidomiNotReadyException {
        checkIfReady();

        return consentRepository.updateConsent(enabledConsentPurposes,
                disabledConsentPurposes,
                enabledLIPurposes,
                disabledLIPurposes,
                enabledConsentVendors,
                disabledConsentVendors,
                enabledLIVendors,
                disabledLIVendors,
                sendAPIEvent,
                "external",
                apiEventsRepository,
                eventsRepository
        );
    }

    //endregion

    //region Expose dependencies

    /**
     * Getter for the configuration repository
     *
     * @return configuration repository
     */
    public ConfigLoader getConfigurationRepository() throws DidomiNotReadyException {
        checkIfReady();
        return configurationRepository;
    }

    /**
     * Getter for the consent repository
     *
     * @return consent repository
     */
    public ConsentManager getConsentRepository() throws DidomiNotReadyException {
        checkIfReady();
        return consentRepository;
    }

    /**
     * Getter for the Legal and country manager
     *
     * @return Legal and country manager
     */
    public CountryCodeResolver getLegalConsentManager() throws DidomiNotReadyException {
        checkIfReady();
        return countryHelper;
    }


    //endregion

    //region Event management
    /**
     * Register a listener for Didomi events
     *
     * @param listener listener to add
     */
    @Keep
    public void addEventListener(EventListener listener) {
        eventsRepository.addListener(listener);
    }

    /**
     * Register a callback for Didomi events
     *
     * @param listener listener to add
     */
    @Keep
    public void addEventListener(DidomiEventListener listener) {
        eventsRepository.addListener(listener);
    }

    /**
     * Unregister an event listener
     *
     * @param listener listener to remove
     */
    @Keep
    public void removeEventListener(DidomiEventListener listener) {
        eventsRepository.removeListener(listener);
    }
    //endregion

    //region Consent UI management methods

    /**
     * Attach an observer on the activity that shows the consent notice, if required, each time
     * the activity resumes once the SDK is ready. The observer is removed when the activity pauses.
     *
     * @param activity the activity that should display the notice
     */
    @SuppressWarnings("unused")
    @Keep
    public void setupUI(final FragmentActivity activity) {
        if (activity == null) {
            Log.w("Activity passed to setupUI is null");
            return;
        }

        // This only logs and does not stop the call. The observer is still added from whatever
        // thread called it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("IMPORTANT: you are calling the setupUI method from a thread other than the main thread. This method must be called from the main thread to prevent unexpected issues.");
        }

        // Show the notice when the activity resumes, unless it was just hidden
        final LifecycleObserver observer = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                try {
                    // onReady may throw from the callback when the SDK is already ready, for
                    // example with DidomiNotReadyException. That is caught here so a resume never
                    // crashes the activity.
                    onReady(() -> {
                        // A notice that was just hidden is not shown again on this resume. The
                        // flag is cleared so the next resume can show it.
                        if (!uiStateRepository.getNoticeWasHidden()) {
                            showNotice(activity);
                        } else {
                            uiStateRepository.setNoticeWasHidden(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                // The observer removes itself on the first pause. The notice logic runs for one
                // resume only, unless setupUI is called again.
                activity.getLifecycle().removeObserver(this);
            }
        };

        activity.getLifecycle().addObserver(observer);
    }

    /**
     * Force showing the consent notice to the user even if not required.
     *
     * @param activity the activity that should display the notice
     */
    @SuppressWarnings("unused")
    @Keep
    public void forceShowNotice(final FragmentActivity activity) throws DidomiNotReadyException {
        checkIfReady();

        // A default token is saved before the null-activity check, so it is stored even when no UI
        // is shown.
        consentRepository.storeDefaultConsentIfNeeded();

        if (activity == null) {
            Log.w("Activity passed to forceShowNotice is null");
            return;
        }

        // The event fires even when GDPR is disabled and no notice UI is shown.
        eventsRepository.triggerEvent(new ShowNoticeEvent());

        if (configurationRepository.getMasterConfig().getNotice().getEnabled()) {
            uiProvider.showNotice(activity, configurationRepository.getMasterConfig());
        }

        // If the consent screen is forced, show the preferences as well
        if (configurationRepository.getMasterConfig().getPreferences().getShowWhenConsentIsMissing()) {
            showPreferencesInternal(activity, false);
        }

        // On TV, the tracked sets are split by required purposes, vendors with purposes and
        // vendors with leg.int. purposes. On other devices, purposes and leg.int. vendors are sent
        // empty and all vendors count as consent vendors.
        Set<String> requiredPurposeIds = configurationRepository.isTvDevice() ? purposesAndVendors.getPurposeIds() : new HashSet<>();
        Set<String> consentVendorIds = configurationRepository.isTvDevice() ? purposesAndVendors.getVendorIdsWithPurposes() : purposesAndVendors.getVendorIds();
        Set<String> legitimateInterestVendorIds = configurationRepository.isTvDevice() ? purposesAndVendors.getVendorIdsWithLegIntPurposes() : new HashSet<>();

        apiEventsRepository.trackConsentAsked(
                purposesAndVendors.getPurposeIds(),
                requiredPurposeIds,
                consentVendorIds,
                legitimateInterestVendorIds,
                configurationRepository.getMasterConfig().getNotice().getPositionAsString()
        );
    }

    /**
     * Show the consent notice to the user if consent should be collected.
     *
     * @param activity the activity that should display the notice
     */
    @SuppressWarnings("unused")
    @Keep
    public void showNotice(final FragmentActivity activity) throws DidomiNotReadyException {
        checkIfReady();

        if (activity == null) {
            Log.w("Activity passed to showNotice is null");
            return;
        }

        // The notice is shown only when shouldConsentBeCollected holds. Use forceShowNotice to
        // bypass this check.
        if (shouldConsentBeCollected()) {
            forceShowNotice(activity);
        }
    }

    /**
     * Hide the consent notice.
     */
    @Keep
    public void hideNotice() throws DidomiNotReadyException {
        checkIfReady();

        eventsRepository.triggerEvent(new HideNoticeEvent());
        uiProvider.hideNotice();
    }

    /**
     * Check if the consent notice is visible.
     *
     * @return {@link Boolean#TRUE} if the consent notice is visible on screen.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Keep
    public boolean isNoticeVisible() throws DidomiNotReadyException {
        checkIfReady();

        return uiProvider.isNoticeVisible();
    }

    /**
     * Check if the user should be asked to consent: the user status is partial and either the
     * consent token needs an update or no choice has been stored yet.
     *
     * @return whether or not the user should be asked to consent to the current notice
     */
    @Keep
    public boolean shouldConsentBeCollected() throws DidomiNotReadyException {
        checkIfReady();

        // Both conditions must hold: the status is partial, and either the token needs an update
        // or no choice is stored yet. A user with stored choices and a valid token is not asked
        // again, even with a partial status.
        if (isUserStatusPartial()) {
            if (getConsentRepository().isTokenUpdateRequired() || !getConsentRepository().hasAnyStoredChoices()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Show the preferences screen with all functional details.
     */
    @Keep
    public void showPreferences(final FragmentActivity activity) throws DidomiNotReadyException {
        checkIfReady();

        if (activity == null) {
            Log.w("Activity passed to showPreferences is null");
            return;
        }

        showPreferencesInternal(activity, false);
    }

    /**
     * Show the preferences screen with all functional details and optional routing.
     */
    @Keep
    public void showPreferences(final FragmentActivity activity, String view) throws DidomiNotReadyException {
        // This overload has no checkIfReady of its own. The readiness check happens in
        // showPreferencesInternal, after the null-activity guard.
        if (activity == null) {
            Log.w("Activity passed to showPreferences is null");
            return;
        }

        boolean isVendorView = false;
        // Any view other than VIEW_VENDORS, including null or VIEW_PURPOSES, opens the purposes
        // view.
        if (view != null)
            isVendorView = view.contentEquals(VIEW_VENDORS);

        showPreferencesInternal(activity, isVendorView);
    }

    /**
     * Hide the preferences screen
     */
    @Keep
    public void hidePreferences() throws DidomiNotReadyException {
        checkIfReady();

        eventsRepository.triggerEvent(new HidePreferencesEvent());
        uiProvider.hidePreferences();

        // Hiding the preferences also resets the consent state switches, the same reset done at
        // initialization and in reset().
        userChoicesInfoProvider.reset();
    }

    /**
     * Check if the preferences screen is visible.
     *
     * @return <code>true</code> if the preferences screen is visible
     */
    @Keep
    public boolean isPreferencesVisible() throws DidomiNotReadyException {
        checkIfReady();

        return uiProvider.isPreferencesVisible();
    }

    //endregion

    //region Internal shared logic

    @Keep
    public boolean isReady() {
        return ready;
    }

    @Keep
    public boolean isError() {
        return error;
    }

    @Keep
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Define what should happen when the SDK is ready.
     *
     * @param callback the callback to execute when the SDK is ready
     */
    @Keep
    public void onReady(final DidomiCallable callback) throws Exception {
        // Check the state and register the listener under the state lock, which is also held
        // while the ready event is triggered, so the event cannot be missed.
        boolean isCurrentlyReady = false;
        // The flag is read and the listener is added inside the lock, but the callback itself runs
        // after the lock is released. A callback that is slow, or that calls back into Didomi,
        // cannot then hold up initialization while it waits for stateLock.
        synchronized (stateLock) {
            if (ready) {
                isCurrentlyReady = true;
            } else {
                // The listener only handles the ready event. An exception from the callback is
                // printed and swallowed, so it cannot break event dispatch for other listeners.
                eventsRepository.addListener(new InitializationEventListener() {
                    @Override
                    public void ready(ReadyEvent event) {
                        try {
                            callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // When the SDK is already ready, the callback runs on the calling thread, and its
        // exceptions reach the caller. That is why this method declares throws Exception.
        if (isCurrentlyReady) {
            callback.call();
        }
    }

    /**
     * Define what should happen when an error happens.
     *
     * @param callback the callback to execute when the SDK is not ready
     */
    @Keep
    public void onError(final DidomiCallable callback) throws Exception {
        // Check the state and register the listener under the state lock, which is also held
        // while the error event is triggered, so the event cannot be missed.
        boolean isCurrentlyError = false;
        // This mirrors onReady, but for the error flag. If initialization succeeds, a callback
        // registered here never runs.
        synchronized (stateLock) {
            if (error) {
                isCurrentlyError = true;
            } else {
                eventsRepository.addListener(new InitializationEventListener() {
                    @Override
                    public void error(ErrorEvent event) {
                        try {
                            callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        if (isCurrentlyError) {
            callback.call();
        }
    }

    @Keep
    public void reset() throws DidomiNotReadyException {
        checkIfReady();

        // reset clears the token, the state switches, the user id and the hidden-notice flag. A
        // following setupUI resume can then show the notice again.
        consentRepository.resetConsentToken();
        userChoicesInfoProvider.reset();
        userRepository.resetUserId();
        uiStateRepository.setNoticeWasHidden(false);
    }

    //endregion

    //region Model conversion shortcuts

    @Keep
    public Set<String> getRequiredPurposeIds() throws DidomiNotReadyException {
        checkIfReady();

        return purposesAndVendors.getPurposeIds();
    }

    @Keep
    public Set<String> getRequiredVendorIds() throws DidomiNotReadyException {
        checkIfReady();

        return purposesAndVendors.getVendorIds();
    }

    @Keep
    public Set<Purpose> getRequiredPurposes() throws DidomiNotReadyException {
        checkIfReady();

        return purposesAndVendors.getPurposes();
    }

    @Keep
    public Set<Vendor> getRequiredVendors() throws DidomiNotReadyException {
        checkIfReady();

        return purposesAndVendors.getVendors();
    }

    /**
     * Retrieve the set of enabled purposes for the user
     *
     * @return the set of enabled purposes
     */
    @Deprecated
    @Keep
    public Set<Purpose> getEnabledPurposes() throws DidomiNotReadyException {
        checkIfReady();

        // Return a copy instead of the internal collection
        return new HashSet<>(consentRepository.getEnabledPurposes());
    }

    /**
     * Retrieve the set of enabled purpose IDs for the user
     *
     * @return the set of enabled purpose IDs
     */
    @Deprecated
    @Keep
    public Set<String> getEnabledPurposeIds() throws DidomiNotReadyException {
        checkIfReady();

        return consentRepository.getEnabledPurposeIds();
    }

    /**
     * Retrieve the set of disabled purposes for the user
     *
     * @return the set of disabled purposes
     */
    @Deprecated
    @Keep
    public Set<Purpose> getDisabledPurposes() throws DidomiNotReadyException {
        checkIfReady();

        // Building a new set from the map values detaches the result from the token's internal
        // map.
        return new HashSet<>(consentRepository.getConsentToken().getDisabledPurposes().values());
    }

    /**
     * Retrieve the set of disabled purpose IDs for the user
     *
     * @return the set of disabled purpose IDs
     */
    @Deprecated
    @Keep
    public Set<String> getDisabledPurposeIds() throws DidomiNotReadyException {
        checkIfReady();

        return ConsentTokenKt.disabledPurposeIds(consentRepository.getConsentToken());
    }

    /**
     * Retrieve the set of enabled (user) vendors
     *
     * @return the set of enabled vendors
     */
    @Deprecated
    @Keep
    public Set<Vendor> getEnabledVendors() throws DidomiNotReadyException {
        checkIfReady();

        // Create a copy instead of returning a pointer to the internal map
        return new HashSet<>(consentRepository.getConsentToken().getEnabledVendors().values());
    }

    /**
     * Retrieve the set of enabled (user) vendor IDs
     *
     * @return the set of enabled vendor IDs
     */
    @Deprecated
    @Keep
    public Set<String> getEnabledVendorIds() throws DidomiNotReadyException {
        checkIfReady();

        return ConsentTokenKt.enabledVendorIds(consentRepository.getConsentToken());
    }

    /**
     * Retrieve the set of disabled (user) vendors
     *
     * @return the set of disabled vendors
     */
    @Deprecated
    @Keep
    public Set<Vendor> getDisabledVendors() throws DidomiNotReadyException {
        checkIfReady();

        return new HashSet<>(consentRepository.getConsentToken().getDisabledVendors().values());
    }

    /**
     * Retrieve the set of disabled (user) vendor IDs
     *
     * @return the set of disabled vendor IDs
     */
    @Deprecated
    @Keep
    public Set<String> getDisabledVendorIds() throws DidomiNotReadyException {
        checkIfReady();

        return ConsentTokenKt.disabledVendorIds(consentRepository.getConsentToken());
    }

    @Keep
    public Purpose getPurpose(String purposeId) throws DidomiNotReadyException {
        checkIfReady();

        return purposesAndVendors.getPurposeById(purposeId);
    }

    @Keep
    public Vendor getVendor(String vendorId) throws DidomiNotReadyException {
        checkIfReady();

        return purposesAndVendors.getVendorById(vendorId);
    }

    //endregion

    //region WebView JavaScript integration

    @Keep
    public String getJavaScriptForWebView(final String extra) throws DidomiNotReadyException {
        checkIfReady();
        return ConsentScriptBuilder.buildOnReadyScript(consentRepository.getConsentToken(), contextHelper.getPackageName(), userRepository.getUserId(), extra);
    }

    @Keep
    public String getQueryStringForWebView() throws DidomiNotReadyException {
        checkIfReady();
        return ConsentScriptBuilder.buildExternalConsentParam(consentRepository.getConsentToken(), contextHelper.getPackageName(), userRepository.getUserId());
    }

    @Keep
    public String getJavaScriptForWebView() throws DidomiNotReadyException {
        // A null extra means no additional script is added.
        return getJavaScriptForWebView(null);
    }

    //endregion

    //region Locale

    @Keep
    public DeviceType getDeviceType() throws DidomiNotReadyException {
        checkIfReady();
        // The platform comes from contextHelper. Some other checks in this class use
        // configurationRepository.isTvDevice() instead.
        return contextHelper.isTvDevice() ? DeviceType.ConnectedTv : DeviceType.Mobile;
    }

    /**
     * If the language is available, update the language for Didomi here.
     *
     * @param languageCode language code
     */
    @Keep
    public void updateSelectedLanguage(final String languageCode) throws DidomiNotReadyException {
        checkIfReady();

        // Custom texts are refreshed only when the language actually changed. A setLanguage result
        // of false leaves them as they are.
        if (languagesHelper.setLanguage(languageCode)) {
            // The purposes and vendor custom texts will also have to be updated.
            purposesAndVendors.updateCustomPurposeTexts(languagesHelper);
        }
    }

    /**
     * Get the text translations for a given key
     *
     * @param key translation key
     * @return translated texts
     */
    @Keep
    public Map<String, String> getText(final String key) throws DidomiNotReadyException {
        checkIfReady();
        return languagesHelper.getTextsByKey(key);
    }

    /**
     * Get the translated text for a given key.
     *
     * @param key translation key
     * @return translated text
     */
    @Keep
    public String getTranslatedText(final String key) throws DidomiNotReadyException {
        checkIfReady();
        return languagesHelper.getText(key);
    }

    //endregion

    //region User management

    /**
     * Sets the user agent.
     *
     * @param name    user agent name
     * @param version user agent version
     */
    @Keep
    public void setUserAgent(String name,
                             String version) {
        contextHelper.setAgentInfo(name, version);
    }

    /**
     * Sets an organization user id.
     *
     * @param organizationUserId organization user id
     */
    @Keep
    public void setUser(String organizationUserId) {
        // The token is stored even before ready, and syncing only happens once the SDK is ready. A
        // user set earlier is picked up by the initial sync.
        organizationUserRepository.setToken(
            new UserAuthWithoutParams(organizationUserId)
        );
        syncIfReady();
    }

    /**
     * @deprecated Use setUser(SigningToken) instead
     * Sets an organization user id.
     *
     * @param organizationUserId              organization user identifier
     * @param organizationUserIdAuthAlgorithm algorithm used for user id
     * @param organizationUserIdAuthSid       secret used to sign
     * @param organizationUserIdAuthSalt      salt used for user id
     * @param organizationUserIdAuthDigest    digested user id
     */
    @Deprecated
    @Keep
    public void setUser(String organizationUserId,
                        @NonNull String organizationUserIdAuthAlgorithm,
                        @NonNull String organizationUserIdAuthSid,
                        @Nullable String organizationUserIdAuthSalt,
                        @NonNull String organizationUserIdAuthDigest) {
        organizationUserRepository.setToken(
            new UserAuthWithHashParams(organizationUserId, organizationUserIdAuthAlgorithm, organizationUserIdAuthSid,
                organizationUserIdAuthDigest, organizationUserIdAuthSalt, null)
        );
        syncIfReady();
    }

    @Keep
    public void setUser(@NonNull SigningToken token) {
        organizationUserRepository.setToken(token);
        syncIfReady();
    }

    @Keep
    public boolean hasAnyStatus() {
        // There is no ready check here, so this call needs the injected consentRepository. It
        // fails with a NullPointerException before initialization has injected it.
        return consentRepository.hasAnyStoredChoices();
    }

    //endregion

}
