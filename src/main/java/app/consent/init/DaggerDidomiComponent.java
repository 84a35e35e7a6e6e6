package app.consent.init;

import android.content.Context;
import android.content.SharedPreferences;

import api.contract.ApiEventFactory;
import apievents.ApiEventFactory_Factory;

import app.config.ConfigLoader;

import listeners.ConnectivityReceiver;

import consent2.ConsentManager;

import app.tv.inject.TvConsentDialog;
import ctv.TvConsentDialog_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.TVPreferencesDialogActivity;
import io.didomi.sdk.e0_2;
import io.didomi.sdk.h0_2;
import io.didomi.sdk.i0_2;
import io.didomi.sdk.l0_2;
import io.didomi.sdk.m0_2;
import io.didomi.sdk.remote.g_2;

import javax.inject.Provider;

import app.factory.CountryCodeResolver;
import location.CountryCodeResolver_Factory;
import app.factory.DeviceLocationProvider;
import location.DeviceLocationProvider_Factory;

import logo.LogoUrlLoader;

import app.di.AndroidModule;
import modules.AndroidModule_ProvideContextFactory;
import modules.AndroidModule_ProvideSharedPreferencesFactory;
import modules.AndroidModule_ProvideVendorRepositoryFactory;
import app.di.ApiEventsModule;
import modules.ApiEventsModule_ProvideApiEventsSenderFactory;
import modules.ApiEventsModule_ProvideTokenHolderFactory;
import app.di.ConfigurationModule;
import modules.ConfigurationModule_ProvideConfigLoaderFactory;
import app.di.ConsentModule;
import modules.ConsentModule_ProvideConsentManagerFactory;
import app.di.CoreModule;
import modules.CoreModule_ProvideConnectivityReceiverFactory;
import modules.CoreModule_ProvideHttpRequestClientFactory;
import modules.CoreModule_ProvideRemoteFileCacheFactory;
import modules.CoreModule_ProvideResourcesHelperFactory;
import modules.CoreModule_ProvideSdkConfigFactory;
import modules.DispatchersModule_ProvideDispatcherFactory;
import app.di.EventsModule;
import modules.EventsModule_ProvideEventDispatcherFactory;
import app.di.ParametersModule;
import modules.ParametersModule_ProvideInitializeParametersFactory;
import app.di.StorageModule;
import modules.StorageModule_ProvideConsentStateFactory;
import modules.StorageModule_ProvideNoticeUiProviderFactory;
import app.di.SyncModule;
import modules.SyncModule_ProvideUserSyncManagerFactory;
import app.di.VendorModule;
import modules.VendorModule_ProvideConsentStorageFactory;
import modules.VendorModule_ProvideUiStateRepositoryFactory;
import modules.VendorModule_ProvideVendorPurposeRepositoryFactory;

import app.consent.dialogs.ConsentNoticeBottomSheet;
import notice.ConsentNoticeBottomSheet_MembersInjector;
import app.consent.dialogs.ConsentPopupDialog;
import notice.ConsentPopupDialog_MembersInjector;
import notice.NoticeViewModel;

import app.dialog.AdditionalDataProcessingDialog;
import purposes.AdditionalDataProcessingDialog_MembersInjector;
import app.dialog.DataProcessingViewModel;
import purposes.DataProcessingViewModel_Factory;
import app.dialog.PreferencesViewModel;
import purposes.PreferencesViewModel_Factory;
import app.dialog.PurposeCategoryDialog;
import purposes.PurposeCategoryDialog_MembersInjector;
import app.dialog.PurposeDetailDialog;
import purposes.PurposeDetailDialog_MembersInjector;
import purposes.PurposesDialogFragment;
import purposes.PurposesDialogFragment_MembersInjector;

import qrcode.TvQrCodeFragment;
import qrcode.TvQrCodeFragment_MembersInjector;

import repository.VendorRepository;

import app.consent.switches.ConsentState;

import app.consent.ConsentStorage;

import app.sync.UserSyncManager;

import app.text.ResourcesHelper;
import app.text.TranslationManager;
import translations.TranslationManager_Factory;

import app.consent.ui2.AdditionalDataProcessingModel;
import tvpurposes.AdditionalDataProcessingModel_Factory;
import app.consent.ui2.DataProcessingDetailFragment;
import tvpurposes.DataProcessingDetailFragment_MembersInjector;
import app.consent.ui2.PurposeAdditionalInfoFragment;
import tvpurposes.PurposeAdditionalInfoFragment_MembersInjector;
import app.consent.ui2.PurposeDetailFragment;
import tvpurposes.PurposeDetailFragment_MembersInjector;
import app.consent.ui2.PurposesViewModel;
import tvpurposes.PurposesViewModel_Factory;
import tvpurposes.TvPurposesFragment;
import tvpurposes.TvPurposesFragment_MembersInjector;

import tvvendors.DeviceStorageSummaryViewModel_Factory;
import tvvendors.DeviceStorageViewModel_Factory;
import app.vendors.factory.TvAdditionalLegalFragment;
import app.vendors.factory.TvConsentFragment;
import app.vendors.factory.TvLegitimateInterestFragment;
import app.vendors.factory.TvRequiredFragment;
import app.vendors.factory.VendorDetailsViewModel;
import tvvendors.VendorDetailsViewModel_Factory;
import tvvendors.VendorsViewModel_Factory;

import app.consent.ui.NoticeUiProvider;
import app.consent.ui.UiStateRepository;

import app.auth.TokenHolder;
import app.auth.UserIdProvider;
import user.UserIdProvider_Factory;

import app.inject2.UserInfoDialogFragment;
import userinfo.UserInfoDialogFragment_MembersInjector;
import app.inject2.UserInfoViewModel;
import userinfo.UserInfoViewModel_Factory;

/**
 * Object graph for the consent screens. One instance holds every scoped object, so all screens
 * injected from the same component share those objects. Building a second component gives a
 * second, separate set.
 */
@DaggerGenerated
public final class DaggerDidomiComponent implements DidomiComponent {
  /**
   * Each provider field is assigned once in initialize and never reassigned afterwards.
   */
  private Provider<Context> contextProvider;

  private Provider<DidomiInitializeParameters> initializeParametersProvider;

  private Provider<io.didomi.sdk.c_2> sdkConfigProvider;

  private Provider<ConnectivityReceiver> connectivityReceiverProvider;

  private Provider<io.didomi.sdk.remote.a_2> httpRequestClientProvider;

  private Provider<g_2> remoteFileCacheProvider;

  private Provider<ConfigLoader> configLoaderProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ResourcesHelper> resourcesHelperProvider;

  private Provider<TranslationManager> translationManagerProvider;

  private Provider<i0_2> vendorPurposeRepositoryProvider;

  private Provider<ConsentStorage> consentStorageProvider;

  private Provider<ConsentManager> consentManagerProvider;

  private Provider<TokenHolder> tokenHolderProvider;

  private Provider<UserIdProvider> userIdProviderProvider;

  private Provider<DeviceLocationProvider> deviceLocationProviderProvider;

  private Provider<CountryCodeResolver> countryCodeResolverProvider;

  private Provider<ApiEventFactory> apiEventFactoryProvider;

  private Provider<io.didomi.sdk.apiEvents.a_2> apiEventsSenderProvider;

  private Provider<VendorRepository> vendorRepositoryProvider;

  private Provider<io.didomi.sdk.events.a_2> eventDispatcherProvider;

  private Provider<UserSyncManager> userSyncManagerProvider;

  private Provider<UiStateRepository> uiStateRepositoryProvider;

  private Provider<NoticeUiProvider> noticeUiProviderProvider;

  private Provider<ConsentState> consentStateProvider;

  private Provider<e0_2> userStatusFactoryProvider;

  private Provider<PurposesViewModel> purposesViewModelProvider;

  private Provider<VendorDetailsViewModel> vendorDetailsViewModelProvider;

  private Provider<DataProcessingViewModel> dataProcessingViewModelProvider;

  private Provider<PreferencesViewModel> preferencesViewModelProvider;

  private Provider<AdditionalDataProcessingModel> additionalDataProcessingModelProvider;

  private Provider<io.didomi.sdk.vendors.a_2> deviceStorageViewModelProvider;

  private Provider<UserInfoViewModel> userInfoViewModelProvider;

  private Provider<io.didomi.sdk.vendors.d_2> vendorsViewModelProvider;

  private Provider<io.didomi.sdk.vendors.b_2> deviceStorageSummaryViewModelProvider;

  /**
   * Arguments arrive in the fixed order Builder.build passes them. By the time this runs, all ten
   * modules are non-null, because build either checks for them or creates defaults.
   */
  private DaggerDidomiComponent(ApiEventsModule parameters, CoreModule parameters2,
      AndroidModule parameters3, ParametersModule parameters4, VendorModule parameters5,
      ConfigurationModule parameters6, ConsentModule parameters7, EventsModule parameters8,
      StorageModule parameters9, SyncModule parameters10) {
    initialize(parameters, parameters2, parameters3, parameters4, parameters5, parameters6, parameters7, parameters8, parameters9, parameters10);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new NoticeViewModel on every call, so each notice screen gets its own model. Its
   * dependencies are the shared scoped instances.
   */
  private NoticeViewModel noticeViewModel() {
    return new NoticeViewModel(apiEventsSenderProvider.get(), configLoaderProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), resourcesHelperProvider.get());
  }

  /**
   * Builds a new loader on every call, using the dispatcher supplied by the dispatchers module.
   */
  private LogoUrlLoader logoUrlLoader() {
    return new LogoUrlLoader(DispatchersModule_ProvideDispatcherFactory.provideDispatcher());
  }

  /**
   * Builds a new model on every call, with its own logo loader. TvConsentDialog and
   * TvQrCodeFragment therefore never share this model, even when they are injected from the same
   * component.
   */
  private io.didomi.sdk.notice.ctv.a_2 ctvNoticeViewModel() {
    return new io.didomi.sdk.notice.ctv.a_2(apiEventsSenderProvider.get(), configLoaderProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), resourcesHelperProvider.get(), uiStateRepositoryProvider.get(), logoUrlLoader());
  }

  /**
   * Order matters here. A factory created with a provider field keeps the value that field holds
   * at that moment. If an entry were assigned before one of its dependencies, it would capture
   * null and fail on its first get().
   */
  private void initialize(ApiEventsModule parameters, CoreModule parameters2, AndroidModule parameters3,
      ParametersModule parameters4, VendorModule parameters5, ConfigurationModule parameters6,
      ConsentModule parameters7, EventsModule parameters8, StorageModule parameters9,
      SyncModule parameters10) {
    // DoubleCheck.provider memoizes the wrapped factory. The first get() creates the value and
    // later calls return that same object. Creation is synchronized, so concurrent first calls
    // still produce a single instance.
    this.contextProvider = DoubleCheck.provider(AndroidModule_ProvideContextFactory.create(parameters3));
    this.initializeParametersProvider = DoubleCheck.provider(ParametersModule_ProvideInitializeParametersFactory.create(parameters4));
    // Depends on context and initialize parameters, so those two must be assigned above this line.
    this.sdkConfigProvider = DoubleCheck.provider(CoreModule_ProvideSdkConfigFactory.create(parameters2, contextProvider, initializeParametersProvider));
    this.connectivityReceiverProvider = DoubleCheck.provider(CoreModule_ProvideConnectivityReceiverFactory.create(parameters2, contextProvider));
    this.httpRequestClientProvider = DoubleCheck.provider(CoreModule_ProvideHttpRequestClientFactory.create(parameters2, sdkConfigProvider));
    this.remoteFileCacheProvider = DoubleCheck.provider(CoreModule_ProvideRemoteFileCacheFactory.create(parameters2, contextProvider, connectivityReceiverProvider, httpRequestClientProvider));
    // Config loader is built on the remote file cache, which in turn needs the HTTP client and
    // connectivity receiver. That chain fixes the order of the preceding lines.
    this.configLoaderProvider = DoubleCheck.provider(ConfigurationModule_ProvideConfigLoaderFactory.create(parameters6, contextProvider, sdkConfigProvider, initializeParametersProvider, remoteFileCacheProvider));
    this.sharedPreferencesProvider = DoubleCheck.provider(AndroidModule_ProvideSharedPreferencesFactory.create(parameters3));
    this.resourcesHelperProvider = DoubleCheck.provider(CoreModule_ProvideResourcesHelperFactory.create(parameters2, contextProvider));
    // Translation manager needs both the config loader and the resources helper, so it must follow
    // them.
    this.translationManagerProvider = DoubleCheck.provider(TranslationManager_Factory.create(configLoaderProvider, resourcesHelperProvider));
    this.vendorPurposeRepositoryProvider = DoubleCheck.provider(VendorModule_ProvideVendorPurposeRepositoryFactory.create(parameters5, configLoaderProvider, translationManagerProvider));
    this.consentStorageProvider = DoubleCheck.provider(VendorModule_ProvideConsentStorageFactory.create(parameters5, configLoaderProvider));
    // Consent manager pulls together preferences, vendor repository, config, consent storage and
    // translations. Everything it names must already be assigned.
    this.consentManagerProvider = DoubleCheck.provider(ConsentModule_ProvideConsentManagerFactory.create(parameters7, sharedPreferencesProvider, vendorPurposeRepositoryProvider, configLoaderProvider, consentStorageProvider, translationManagerProvider));
    this.tokenHolderProvider = DoubleCheck.provider(ApiEventsModule_ProvideTokenHolderFactory.create(parameters));
    this.userIdProviderProvider = DoubleCheck.provider(UserIdProvider_Factory.create(sharedPreferencesProvider));
    // Not wrapped in DoubleCheck, so every get() creates a new DeviceLocationProvider. The country
    // code resolver holds this provider and gets fresh instances from it.
    this.deviceLocationProviderProvider = DeviceLocationProvider_Factory.create(contextProvider);
    // Country code resolver is memoized, so whatever location provider it obtained stays in that
    // one resolver for the life of the component.
    this.countryCodeResolverProvider = DoubleCheck.provider(CountryCodeResolver_Factory.create(configLoaderProvider, connectivityReceiverProvider, httpRequestClientProvider, deviceLocationProviderProvider));
    // Also unmemoized: each get() builds a new ApiEventFactory. The events sender below holds this
    // provider and not a single factory.
    this.apiEventFactoryProvider = ApiEventFactory_Factory.create(configLoaderProvider, consentManagerProvider, tokenHolderProvider, userIdProviderProvider, sdkConfigProvider, countryCodeResolverProvider);
    // Gets a dispatcher factory created here, not a stored field. The sync manager below likewise
    // gets its own dispatcher factory.
    this.apiEventsSenderProvider = DoubleCheck.provider(ApiEventsModule_ProvideApiEventsSenderFactory.create(parameters, apiEventFactoryProvider, connectivityReceiverProvider, sdkConfigProvider, httpRequestClientProvider, DispatchersModule_ProvideDispatcherFactory.create()));
    this.vendorRepositoryProvider = DoubleCheck.provider(AndroidModule_ProvideVendorRepositoryFactory.create(parameters3));
    this.eventDispatcherProvider = DoubleCheck.provider(EventsModule_ProvideEventDispatcherFactory.create(parameters8));
    // Sync manager needs the events sender and event dispatcher, so it must come after both.
    this.userSyncManagerProvider = DoubleCheck.provider(SyncModule_ProvideUserSyncManagerFactory.create(parameters10, configLoaderProvider, httpRequestClientProvider, consentManagerProvider, apiEventsSenderProvider, eventDispatcherProvider, tokenHolderProvider, DispatchersModule_ProvideDispatcherFactory.create()));
    this.uiStateRepositoryProvider = DoubleCheck.provider(VendorModule_ProvideUiStateRepositoryFactory.create(parameters5));
    this.noticeUiProviderProvider = DoubleCheck.provider(StorageModule_ProvideNoticeUiProviderFactory.create(parameters9, sdkConfigProvider));
    this.consentStateProvider = DoubleCheck.provider(StorageModule_ProvideConsentStateFactory.create(parameters9));
    // Built with a factory method from the SDK package. It is memoized like the others.
    this.userStatusFactoryProvider = DoubleCheck.provider(io.didomi.sdk.f0_2.a(consentManagerProvider, userIdProviderProvider, vendorPurposeRepositoryProvider));
    // Every view-model provider from here on is memoized too. All screens that receive the same
    // view-model type from one component share one instance, and with it the same state.
    this.purposesViewModelProvider = DoubleCheck.provider(PurposesViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, consentManagerProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, noticeUiProviderProvider, vendorPurposeRepositoryProvider));
    this.vendorDetailsViewModelProvider = DoubleCheck.provider(VendorDetailsViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, vendorPurposeRepositoryProvider));
    this.dataProcessingViewModelProvider = DoubleCheck.provider(DataProcessingViewModel_Factory.create(configLoaderProvider, eventDispatcherProvider, translationManagerProvider));
    this.preferencesViewModelProvider = DoubleCheck.provider(PreferencesViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, consentManagerProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, noticeUiProviderProvider, vendorPurposeRepositoryProvider));
    this.additionalDataProcessingModelProvider = DoubleCheck.provider(AdditionalDataProcessingModel_Factory.create(configLoaderProvider, eventDispatcherProvider, translationManagerProvider));
    this.deviceStorageViewModelProvider = DoubleCheck.provider(DeviceStorageViewModel_Factory.create(configLoaderProvider, translationManagerProvider, resourcesHelperProvider, vendorPurposeRepositoryProvider));
    this.userInfoViewModelProvider = DoubleCheck.provider(UserInfoViewModel_Factory.create(configLoaderProvider, consentManagerProvider, sdkConfigProvider, translationManagerProvider, userIdProviderProvider));
    this.vendorsViewModelProvider = DoubleCheck.provider(VendorsViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, vendorPurposeRepositoryProvider));
    this.deviceStorageSummaryViewModelProvider = DoubleCheck.provider(DeviceStorageSummaryViewModel_Factory.create(configLoaderProvider, translationManagerProvider, resourcesHelperProvider, vendorPurposeRepositoryProvider));
  }

  /**
   * Fills the SDK entry object with the shared scoped instances. i_2.a is overloaded, and the
   * argument type picks the setter. Every value comes from a memoized provider, so calling this
   * again hands over the same objects.
   */
  private Didomi injectMembers(Didomi instance) {
    io.didomi.sdk.i_2.a(instance, apiEventsSenderProvider.get());
    io.didomi.sdk.i_2.a(instance, configLoaderProvider.get());
    io.didomi.sdk.i_2.a(instance, connectivityReceiverProvider.get());
    io.didomi.sdk.i_2.a(instance, consentManagerProvider.get());
    io.didomi.sdk.i_2.a(instance, sdkConfigProvider.get());
    io.didomi.sdk.i_2.a(instance, countryCodeResolverProvider.get());
    io.didomi.sdk.i_2.a(instance, initializeParametersProvider.get());
    io.didomi.sdk.i_2.a(instance, httpRequestClientProvider.get());
    io.didomi.sdk.i_2.a(instance, translationManagerProvider.get());
    io.didomi.sdk.i_2.a(instance, vendorRepositoryProvider.get());
    io.didomi.sdk.i_2.a(instance, remoteFileCacheProvider.get());
    io.didomi.sdk.i_2.a(instance, resourcesHelperProvider.get());
    io.didomi.sdk.i_2.a(instance, sharedPreferencesProvider.get());
    io.didomi.sdk.i_2.a(instance, userSyncManagerProvider.get());
    io.didomi.sdk.i_2.a(instance, consentStorageProvider.get());
    io.didomi.sdk.i_2.a(instance, uiStateRepositoryProvider.get());
    io.didomi.sdk.i_2.a(instance, noticeUiProviderProvider.get());
    io.didomi.sdk.i_2.a(instance, consentStateProvider.get());
    io.didomi.sdk.i_2.a(instance, userStatusFactoryProvider.get());
    io.didomi.sdk.i_2.a(instance, userIdProviderProvider.get());
    io.didomi.sdk.i_2.a(instance, vendorPurposeRepositoryProvider.get());
    return instance;
  }

  /**
   * The TV preferences activity receives the shared purposes and vendor-details models.
   */
  private TVPreferencesDialogActivity injectMembers(TVPreferencesDialogActivity instance) {
    io.didomi.sdk.n_2.a(instance, purposesViewModelProvider.get());
    io.didomi.sdk.n_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * The notice UI provider is shared, but the model is new for each injection.
   */
  private ConsentNoticeBottomSheet injectMembers(ConsentNoticeBottomSheet instance) {
    ConsentNoticeBottomSheet_MembersInjector.injectNoticeUiProvider(instance, noticeUiProviderProvider.get());
    ConsentNoticeBottomSheet_MembersInjector.injectModel(instance, noticeViewModel());
    return instance;
  }

  /**
   * Same arrangement as the bottom sheet: shared UI provider, fresh model for each dialog.
   */
  private ConsentPopupDialog injectMembers(ConsentPopupDialog instance) {
    ConsentPopupDialog_MembersInjector.injectNoticeUiProvider(instance, noticeUiProviderProvider.get());
    ConsentPopupDialog_MembersInjector.injectModel(instance, noticeViewModel());
    return instance;
  }

  /**
   * The model is new for each injection. The UI provider is the shared scoped instance.
   */
  private TvConsentDialog injectMembers(TvConsentDialog instance) {
    TvConsentDialog_MembersInjector.injectModel(instance, ctvNoticeViewModel());
    TvConsentDialog_MembersInjector.injectNoticeUiProvider(instance, noticeUiProviderProvider.get());
    return instance;
  }

  private TvQrCodeFragment injectMembers(TvQrCodeFragment instance) {
    TvQrCodeFragment_MembersInjector.injectModel(instance, ctvNoticeViewModel());
    return instance;
  }

  private AdditionalDataProcessingDialog injectMembers(AdditionalDataProcessingDialog instance) {
    AdditionalDataProcessingDialog_MembersInjector.injectModel(instance, dataProcessingViewModelProvider.get());
    AdditionalDataProcessingDialog_MembersInjector.injectNoticeUiProvider(instance, noticeUiProviderProvider.get());
    return instance;
  }

  /**
   * PurposeCategoryDialog, PurposeDetailDialog and PurposesDialogFragment all receive the same
   * memoized PreferencesViewModel. A selection made in one is visible in the others.
   */
  private PurposeCategoryDialog injectMembers(PurposeCategoryDialog instance) {
    PurposeCategoryDialog_MembersInjector.injectModel(instance, preferencesViewModelProvider.get());
    return instance;
  }

  private PurposeDetailDialog injectMembers(PurposeDetailDialog instance) {
    PurposeDetailDialog_MembersInjector.injectModel(instance, preferencesViewModelProvider.get());
    return instance;
  }

  private PurposesDialogFragment injectMembers(PurposesDialogFragment instance) {
    PurposesDialogFragment_MembersInjector.injectModel(instance, preferencesViewModelProvider.get());
    return instance;
  }

  /**
   * Gets the shared purposes model plus the shared additional-processing model.
   */
  private DataProcessingDetailFragment injectMembers(DataProcessingDetailFragment instance) {
    DataProcessingDetailFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    DataProcessingDetailFragment_MembersInjector.injectAdditionalDataProcessingModel(instance, additionalDataProcessingModelProvider.get());
    return instance;
  }

  private PurposeAdditionalInfoFragment injectMembers(PurposeAdditionalInfoFragment instance) {
    PurposeAdditionalInfoFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  private PurposeDetailFragment injectMembers(PurposeDetailFragment instance) {
    PurposeDetailFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  private TvPurposesFragment injectMembers(TvPurposesFragment instance) {
    TvPurposesFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    TvPurposesFragment_MembersInjector.injectNoticeUiProvider(instance, noticeUiProviderProvider.get());
    return instance;
  }

  private io.didomi.sdk.d_2 injectMembers(io.didomi.sdk.d_2 instance) {
    io.didomi.sdk.e_2.a(instance, deviceStorageViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.l_2 injectMembers(io.didomi.sdk.l_2 instance) {
    io.didomi.sdk.m_2.a(instance, deviceStorageViewModelProvider.get());
    return instance;
  }

  private UserInfoDialogFragment injectMembers(UserInfoDialogFragment instance) {
    UserInfoDialogFragment_MembersInjector.injectModel(instance, userInfoViewModelProvider.get());
    return instance;
  }

  /**
   * Gets the shared vendors model and the shared device-storage model through two overloads of
   * h0_2.a.
   */
  private io.didomi.sdk.g0_2 injectMembers(io.didomi.sdk.g0_2 instance) {
    h0_2.a(instance, vendorsViewModelProvider.get());
    h0_2.a(instance, deviceStorageViewModelProvider.get());
    return instance;
  }

  private l0_2 injectMembers(l0_2 instance) {
    m0_2.a(instance, vendorsViewModelProvider.get());
    return instance;
  }

  /**
   * TvAdditionalLegalFragment, TvConsentFragment, TvRequiredFragment and
   * TvLegitimateInterestFragment are all injected through s_2.a with the one shared vendor-details
   * model.
   */
  private TvAdditionalLegalFragment injectMembers(TvAdditionalLegalFragment instance) {
    io.didomi.sdk.s_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.o_2 injectMembers(io.didomi.sdk.o_2 instance) {
    io.didomi.sdk.p_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private TvConsentFragment injectMembers(TvConsentFragment instance) {
    io.didomi.sdk.s_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Gets the shared vendor-details and device-storage summary models through two overloads of
   * u_2.a.
   */
  private io.didomi.sdk.t_2 injectMembers(io.didomi.sdk.t_2 instance) {
    io.didomi.sdk.u_2.a(instance, vendorDetailsViewModelProvider.get());
    io.didomi.sdk.u_2.a(instance, deviceStorageSummaryViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.v_2 injectMembers(io.didomi.sdk.v_2 instance) {
    io.didomi.sdk.w_2.a(instance, vendorDetailsViewModelProvider.get());
    io.didomi.sdk.w_2.a(instance, deviceStorageSummaryViewModelProvider.get());
    return instance;
  }

  private TvRequiredFragment injectMembers(TvRequiredFragment instance) {
    io.didomi.sdk.s_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.x_2 injectMembers(io.didomi.sdk.x_2 instance) {
    io.didomi.sdk.y_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private TvLegitimateInterestFragment injectMembers(TvLegitimateInterestFragment instance) {
    io.didomi.sdk.s_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.z_2 injectMembers(io.didomi.sdk.z_2 instance) {
    io.didomi.sdk.a0_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.c0_2 injectMembers(io.didomi.sdk.c0_2 instance) {
    io.didomi.sdk.d0_2.a(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Each inject overload just forwards to the matching injectMembers. The static type of the
   * argument decides which overload runs.
   */
  @Override
  public void inject(Didomi app) {
    injectMembers(app);
  }

  @Override
  public void inject(TVPreferencesDialogActivity activity) {
    injectMembers(activity);
  }

  @Override
  public void inject(ConsentNoticeBottomSheet bottomSheet) {
    injectMembers(bottomSheet);
  }

  @Override
  public void inject(ConsentPopupDialog dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(TvConsentDialog tvDialog) {
    injectMembers(tvDialog);
  }

  @Override
  public void inject(TvQrCodeFragment dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(AdditionalDataProcessingDialog dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(PurposeCategoryDialog dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(PurposeDetailDialog dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(PurposesDialogFragment dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(DataProcessingDetailFragment dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(PurposeAdditionalInfoFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(PurposeDetailFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvPurposesFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.d_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.l_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(UserInfoDialogFragment dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(io.didomi.sdk.g0_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(l0_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvAdditionalLegalFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.o_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvConsentFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.t_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.v_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvRequiredFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.x_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvLegitimateInterestFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.z_2 fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.c0_2 fragment) {
    injectMembers(fragment);
  }

  /**
   * Collects module instances. Four modules are required: ApiEventsModule, AndroidModule,
   * ParametersModule and EventsModule. The rest are default-constructed when not set. Setter names
   * do not match the module types, so go by each parameter's type.
   */
  public static final class Builder {
    private ApiEventsModule appModule;

    private CoreModule stateModule;

    private AndroidModule networkModule;

    private ParametersModule consentModule;

    private VendorModule storageModule;

    private ConfigurationModule eventsModule;

    private ConsentModule uiModule;

    private EventsModule preferencesModule;

    /**
     * No setter assigns this field, so build always creates a new StorageModule.
     */
    private StorageModule remoteModule;

    /**
     * No setter assigns this field, so build always creates a new SyncModule.
     */
    private SyncModule localeModule;

    private Builder() {
    }

    /**
     * Takes the ApiEventsModule. A null argument throws NullPointerException right away rather
     * than at build time.
     */
    public Builder setAppModule(ApiEventsModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Takes the CoreModule. It is optional; when unset, build creates a default one.
     */
    public Builder setStateModule(CoreModule stateModule) {
      this.stateModule = Preconditions.checkNotNull(stateModule);
      return this;
    }

    /**
     * Takes the AndroidModule, which is required and supplies the context and shared preferences.
     */
    public Builder setNetworkModule(AndroidModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Takes the ParametersModule, which is required and supplies the initialize parameters.
     */
    public Builder setConsentModule(ParametersModule consentModule) {
      this.consentModule = Preconditions.checkNotNull(consentModule);
      return this;
    }

    public Builder setStorageModule(VendorModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    /**
     * Takes the ConfigurationModule, despite the setter name.
     */
    public Builder setEventsModule(ConfigurationModule eventsModule) {
      this.eventsModule = Preconditions.checkNotNull(eventsModule);
      return this;
    }

    /**
     * Takes the ConsentModule, despite the setter name.
     */
    public Builder setUiModule(ConsentModule uiModule) {
      this.uiModule = Preconditions.checkNotNull(uiModule);
      return this;
    }

    /**
     * Takes the EventsModule, which is required.
     */
    public Builder setPreferencesModule(EventsModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing required module. The checks run in
     * constructor-argument order. Defaults are created only for optional modules left unset, so an
     * explicitly set module is never replaced.
     */
    public DidomiComponent build() {
      Preconditions.checkBuilderRequirement(appModule, ApiEventsModule.class);
      if (stateModule == null) {
        this.stateModule = new CoreModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, AndroidModule.class);
      Preconditions.checkBuilderRequirement(consentModule, ParametersModule.class);
      if (storageModule == null) {
        this.storageModule = new VendorModule();
      }
      if (eventsModule == null) {
        this.eventsModule = new ConfigurationModule();
      }
      if (uiModule == null) {
        this.uiModule = new ConsentModule();
      }
      Preconditions.checkBuilderRequirement(preferencesModule, EventsModule.class);
      if (remoteModule == null) {
        this.remoteModule = new StorageModule();
      }
      if (localeModule == null) {
        this.localeModule = new SyncModule();
      }
      // Argument order must match the constructor's parameter types exactly.
      return new DaggerDidomiComponent(appModule, stateModule, networkModule, consentModule, storageModule, eventsModule, uiModule, preferencesModule, remoteModule, localeModule);
    }
  }
}
