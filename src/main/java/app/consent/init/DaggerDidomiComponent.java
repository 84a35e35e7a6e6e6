/*
 * Builds and holds the consent SDK's object graph and fills the fields of the SDK entry object and
 * of each consent screen. The Builder collects module instances. build() rejects missing required
 * modules, default-constructs the optional ones and passes them all to initialize(), which creates
 * one provider per dependency in dependency order. Most providers are wrapped in DoubleCheck, so
 * each such object is created on its first get() and then reused for the life of this component
 * instance. Each public inject method forwards to a private injectMembers overload, which takes
 * objects from those providers and passes them to the target's members injector, so objects are
 * built only when an inject call first needs them.
 */
package app.consent.init;

import android.content.Context;
import android.content.SharedPreferences;

import api.contract.ApiEventFactory;

import app.config.ConfigLoader;

import listeners.ConnectivityReceiver;

import consent2.ConsentManager;

import app.tv.inject.TvConsentDialog;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.TVPreferencesDialogActivity;
import io.didomi.sdk.UserStatusFactory;
import io.didomi.sdk.VendorDetailFragment_MembersInjector;
import io.didomi.sdk.VendorPurposeRepository;
import io.didomi.sdk.VendorsFragment;
import io.didomi.sdk.VendorsFragment_MembersInjector;
import io.didomi.sdk.remote.RemoteFileCache;

import javax.inject.Provider;

import app.factory.CountryCodeResolver;
import app.factory.DeviceLocationProvider;

import app.bitmap.LogoUrlLoader;

import app.di.AndroidModule;
import app.di.ApiEventsModule;
import app.di.ConfigurationModule;
import app.di.ConsentModule;
import app.di.CoreModule;
import app.di.EventsModule;
import app.di.ParametersModule;
import app.di.StorageModule;
import app.di.SyncModule;
import app.di.VendorModule;

import app.consent.dialogs.ConsentNoticeBottomSheet;
import app.consent.dialogs.ConsentPopupDialog;

import app.dialog.AdditionalDataProcessingDialog;
import app.dialog.DataProcessingViewModel;
import app.dialog.PreferencesViewModel;
import app.dialog.PurposeCategoryDialog;
import app.dialog.PurposeDetailDialog;


import app.vendor.VendorRepository;

import app.consent.switches.ConsentState;

import app.consent.ConsentStorage;

import app.sync.UserSyncManager;

import app.text.ResourcesHelper;
import app.text.TranslationManager;

import app.consent.ui2.AdditionalDataProcessingModel;
import app.consent.ui2.PurposeAdditionalInfoFragment;
import app.consent.ui2.PurposeDetailFragment;
import app.consent.ui2.PurposesViewModel;

import app.vendors.factory.TvAdditionalLegalFragment;
import app.vendors.factory.TvConsentFragment;
import app.vendors.factory.TvLegitimateInterestFragment;
import app.vendors.factory.TvRequiredFragment;
import app.vendors.factory.VendorDetailsViewModel;

import app.consent.ui.NoticeUiProvider;
import app.consent.ui.UIStateRepository;

import app.auth.TokenHolder;
import app.auth.UserIdProvider;

import app.inject2.UserInfoDialogFragment;
import app.inject2.UserInfoViewModel;

@DaggerGenerated
public final class DaggerDidomiComponent implements DidomiComponent {
  /**
   * Every provider field is assigned once, in initialize(), which the private constructor calls
   * straight away, and is not written again afterwards; no code outside the constructor can see
   * one still null.
   */
  private Provider<Context> contextProvider;

  private Provider<DidomiInitializeParameters> initializeParametersProvider;

  /**
   * Built from the context and the initialize parameters. The HTTP client, config loader, notice
   * UI provider, API event factory, user-info model and the purposes and preferences models all
   * read it.
   */
  private Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider;

  private Provider<ConnectivityReceiver> connectivityReceiverProvider;

  /**
   * Built from the SDK config alone. The remote file cache, country-code resolver, events sender
   * and sync manager all take this one client.
   */
  private Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider;

  /**
   * Needs the context, the connectivity receiver and the HTTP client, and is itself needed by the
   * config loader, so it sits between them in the chain.
   */
  private Provider<RemoteFileCache> remoteFileCacheProvider;

  /**
   * The most widely shared dependency: it combines context, SDK config, initialize parameters and
   * the remote file cache, and is passed to the translation manager, the repositories and every
   * view model built here.
   */
  private Provider<ConfigLoader> configLoaderProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ResourcesHelper> resourcesHelperProvider;

  /**
   * Combines the config loader with the resources helper; the vendor-purpose repository, consent
   * manager and every view model read translations through this single instance.
   */
  private Provider<TranslationManager> translationManagerProvider;

  /**
   * Built from the config loader and translations, and read by the consent manager, the
   * user-status factory and the purposes, preferences, vendors, vendor-details and both
   * device-storage models.
   */
  private Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

  private Provider<ConsentStorage> consentStorageProvider;

  /**
   * Built from SharedPreferences, the vendor-purpose repository, config loader, consent storage
   * and translations. The user-status factory, user-info model, sync manager, events factory and
   * notice models all share this one instance.
   */
  private Provider<ConsentManager> consentManagerProvider;

  private Provider<TokenHolder> tokenHolderProvider;

  private Provider<UserIdProvider> userIdProviderProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new object. Its only reader is the memoized
   * country-code resolver, whose factory runs once, so in practice one instance exists per
   * component.
   */
  private Provider<DeviceLocationProvider> deviceLocationProviderProvider;

  private Provider<CountryCodeResolver> countryCodeResolverProvider;

  /**
   * Also unscoped. Its only reader is the memoized API events sender, so one factory instance is
   * built per component, at the moment the sender is first requested.
   */
  private Provider<ApiEventFactory> apiEventFactoryProvider;

  private Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider;

  private Provider<VendorRepository> vendorRepositoryProvider;

  private Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider;

  private Provider<UserSyncManager> userSyncManagerProvider;

  /**
   * Comes from VendorModule alone; only the CTV notice model and the entry object receive it.
   */
  private Provider<UIStateRepository> uiStateRepositoryProvider;

  /**
   * Shared by the purposes and preferences models, the entry object and every notice or purpose
   * dialog that takes a UI provider, so all of them see one object.
   */
  private Provider<NoticeUiProvider> noticeUiProviderProvider;

  /**
   * Comes from StorageModule alone and feeds the purposes, preferences, vendors and vendor-details
   * models as well as the entry object.
   */
  private Provider<ConsentState> consentStateProvider;

  private Provider<UserStatusFactory> userStatusFactoryProvider;

  /**
   * One memoized instance reaches the TV preferences activity and every ui2 purpose screen, so all
   * of them work on the same object.
   */
  private Provider<PurposesViewModel> purposesViewModelProvider;

  /**
   * Shared by the TV preferences activity and all the TV vendor fragments, the QR code fragment
   * from io.didomi.sdk and VendorAdditionalInfoFragment.
   */
  private Provider<VendorDetailsViewModel> vendorDetailsViewModelProvider;

  private Provider<DataProcessingViewModel> dataProcessingViewModelProvider;

  private Provider<PreferencesViewModel> preferencesViewModelProvider;

  private Provider<AdditionalDataProcessingModel> additionalDataProcessingModelProvider;

  /**
   * Two separate memoized models built from the same four dependencies: this one goes to the
   * device storage, disclosure content and vendor detail fragments, while
   * deviceStorageSummaryViewModelProvider goes only to the TV vendor detail and TV data-processing
   * detail fragments.
   */
  private Provider<io.didomi.sdk.vendors.DeviceStorageViewModel> deviceStorageViewModelProvider;

  private Provider<UserInfoViewModel> userInfoViewModelProvider;

  private Provider<io.didomi.sdk.vendors.VendorsViewModel> vendorsViewModelProvider;

  private Provider<io.didomi.sdk.vendors.DeviceStorageSummaryViewModel> deviceStorageSummaryViewModelProvider;

  /**
   * Private, so the only way in is Builder.build(), which has already replaced every optional null
   * module with a default; initialize() can therefore pass the modules to the factories without
   * checking them.
   */
  private DaggerDidomiComponent(ApiEventsModule apiEventsModule, CoreModule coreModule,
      AndroidModule androidModule, ParametersModule parametersModule, VendorModule vendorModule,
      ConfigurationModule configurationModule, ConsentModule consentModule, EventsModule eventsModule,
      StorageModule storageModule, SyncModule syncModule) {
    initialize(apiEventsModule, coreModule, androidModule, parametersModule, vendorModule, configurationModule, consentModule, eventsModule, storageModule, syncModule);
  }

  /**
   * Returns a fresh Builder each time; modules set on one builder do not carry over to another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new app.consent.dialogs.NoticeViewModel on every call, so each notice screen gets its own model. Its
   * dependencies are the shared scoped instances.
   */
  private app.consent.dialogs.NoticeViewModel noticeViewModel() {
    return new app.consent.dialogs.NoticeViewModel(apiEventsSenderProvider.get(), configLoaderProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), resourcesHelperProvider.get());
  }

  /**
   * Builds a new LogoUrlLoader on each call, taking its dispatcher straight from the static
   * DispatchersModule method; DispatchersModule is reached only through static calls, so no
   * instance of it is held.
   */
  private LogoUrlLoader logoUrlLoader() {
    return new LogoUrlLoader(app.di.DispatchersModule_ProvideIoDispatcherFactory.provideIoDispatcher());
  }

  /**
   * Builds a new model on every call, with its own logo loader. TvConsentDialog and
   * app.inject.TvQrCodeFragment therefore never share this model, even when they are injected from the same
   * component.
   */
  private io.didomi.sdk.notice.ctv.NoticeViewModel ctvNoticeViewModel() {
    return new io.didomi.sdk.notice.ctv.NoticeViewModel(apiEventsSenderProvider.get(), configLoaderProvider.get(), consentManagerProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), resourcesHelperProvider.get(), uiStateRepositoryProvider.get(), logoUrlLoader());
  }

  /**
   * Assigns providers strictly in dependency order: each factory's create() takes the provider
   * objects passed to it at that moment, so a provider must be assigned before any line that
   * passes it on. Moving the configLoader assignment below the translationManager one, for
   * example, would hand TranslationManager_Factory the field's value at that time, which is still
   * null.
   */
  private void initialize(ApiEventsModule apiEventsModule, CoreModule coreModule, AndroidModule androidModule,
      ParametersModule parametersModule, VendorModule vendorModule, ConfigurationModule configurationModule,
      ConsentModule consentModule, EventsModule eventsModule, StorageModule storageModule,
      SyncModule syncModule) {
    // Context and initialize parameters come straight from their modules and head the chain
    // because the SDK config needs both.
    this.contextProvider = DoubleCheck.provider(app.di.AndroidModule_ProvideContextFactory.create(androidModule));
    this.initializeParametersProvider = DoubleCheck.provider(app.di.ParametersModule_ProvideDidomiInitializeParametersFactory.create(parametersModule));
    // CoreModule factories receive the module object itself; build() default-constructs it when
    // unset, so it is never null here.
    this.sdkConfigProvider = DoubleCheck.provider(app.di.CoreModule_ProvideContextHelperFactory.create(coreModule, contextProvider, initializeParametersProvider));
    this.connectivityReceiverProvider = DoubleCheck.provider(app.di.CoreModule_ProvideConnectivityHelperFactory.create(coreModule, contextProvider));
    this.httpRequestClientProvider = DoubleCheck.provider(app.di.CoreModule_ProvideHttpRequestHelperFactory.create(coreModule, sdkConfigProvider));
    this.remoteFileCacheProvider = DoubleCheck.provider(app.di.CoreModule_ProvideRemoteFilesHelperFactory.create(coreModule, contextProvider, connectivityReceiverProvider, httpRequestClientProvider));
    this.configLoaderProvider = DoubleCheck.provider(app.di.ConfigurationModule_ProvideConfigurationRepositoryFactory.create(configurationModule, contextProvider, sdkConfigProvider, initializeParametersProvider, remoteFileCacheProvider));
    // SharedPreferences come from AndroidModule alone and feed the consent manager, the user id
    // provider and the entry object.
    this.sharedPreferencesProvider = DoubleCheck.provider(app.di.AndroidModule_ProvideSharedPreferencesFactory.create(androidModule));
    this.resourcesHelperProvider = DoubleCheck.provider(app.di.CoreModule_ProvideResourcesHelperFactory.create(coreModule, contextProvider));
    this.translationManagerProvider = DoubleCheck.provider(app.text.TranslationManager_Factory.create(configLoaderProvider, resourcesHelperProvider));
    this.vendorPurposeRepositoryProvider = DoubleCheck.provider(app.di.VendorModule_ProvideVendorRepositoryFactory.create(vendorModule, configLoaderProvider, translationManagerProvider));
    this.consentStorageProvider = DoubleCheck.provider(app.di.VendorModule_ProvideTcfRepositoryFactory.create(vendorModule, configLoaderProvider));
    this.consentManagerProvider = DoubleCheck.provider(app.di.ConsentModule_ProvideConsentRepositoryFactory.create(consentModule, sharedPreferencesProvider, vendorPurposeRepositoryProvider, configLoaderProvider, consentStorageProvider, translationManagerProvider));
    // Depends only on ApiEventsModule and goes into the API event factory and the sync manager.
    this.tokenHolderProvider = DoubleCheck.provider(app.di.ApiEventsModule_ProvideOrganizationUserRepositoryFactory.create(apiEventsModule));
    this.userIdProviderProvider = DoubleCheck.provider(app.auth.UserIdProvider_Factory.create(sharedPreferencesProvider));
    this.deviceLocationProviderProvider = app.factory.DeviceLocationProvider_Factory.create(contextProvider);
    this.countryCodeResolverProvider = DoubleCheck.provider(app.factory.CountryCodeResolver_Factory.create(configLoaderProvider, connectivityReceiverProvider, httpRequestClientProvider, deviceLocationProviderProvider));
    this.apiEventFactoryProvider = api.contract.ApiEventFactory_Factory.create(configLoaderProvider, consentManagerProvider, tokenHolderProvider, userIdProviderProvider, sdkConfigProvider, countryCodeResolverProvider);
    // The IO dispatcher is supplied through a factory created inline, since no field holds a
    // dispatcher provider; the sync manager does the same.
    this.apiEventsSenderProvider = DoubleCheck.provider(app.di.ApiEventsModule_ProvideApiEventsRepositoryFactory.create(apiEventsModule, apiEventFactoryProvider, connectivityReceiverProvider, sdkConfigProvider, httpRequestClientProvider, app.di.DispatchersModule_ProvideIoDispatcherFactory.create()));
    // Depends only on AndroidModule and is handed only to the entry object.
    this.vendorRepositoryProvider = DoubleCheck.provider(app.di.AndroidModule_ProvideLocalStorageFactory.create(androidModule));
    this.eventDispatcherProvider = DoubleCheck.provider(app.di.EventsModule_ProvideEventsRepositoryFactory.create(eventsModule));
    // Needs the config loader, HTTP client, consent manager, events sender, event dispatcher and
    // token holder, so it must follow all of them.
    this.userSyncManagerProvider = DoubleCheck.provider(app.di.SyncModule_ProvideSyncRepositoryFactory.create(syncModule, configLoaderProvider, httpRequestClientProvider, consentManagerProvider, apiEventsSenderProvider, eventDispatcherProvider, tokenHolderProvider, app.di.DispatchersModule_ProvideIoDispatcherFactory.create()));
    // These three depend only on VendorModule, StorageModule or the SDK config, so their place
    // matters only relative to the view models and notice models that read them.
    this.uiStateRepositoryProvider = DoubleCheck.provider(app.di.VendorModule_ProvideUiStateRepositoryFactory.create(vendorModule));
    this.noticeUiProviderProvider = DoubleCheck.provider(app.di.StorageModule_ProvideUiProviderFactory.create(storageModule, sdkConfigProvider));
    this.consentStateProvider = DoubleCheck.provider(app.di.StorageModule_ProvideUserChoicesInfoProviderFactory.create(storageModule));
    // Combines the consent manager, user id provider and vendor-purpose repository; only the entry
    // object receives it.
    this.userStatusFactoryProvider = DoubleCheck.provider(io.didomi.sdk.UserStatusFactory_Factory.create(consentManagerProvider, userIdProviderProvider, vendorPurposeRepositoryProvider));
    // The view-model providers come after every repository they read. The purposes and preferences
    // models take the same ten dependencies in the same order, yet they are distinct objects: a
    // screen holding one never holds the other.
    this.purposesViewModelProvider = DoubleCheck.provider(app.consent.ui2.PurposesViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, consentManagerProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, noticeUiProviderProvider, vendorPurposeRepositoryProvider));
    this.vendorDetailsViewModelProvider = DoubleCheck.provider(app.vendors.factory.VendorDetailsViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, vendorPurposeRepositoryProvider));
    this.dataProcessingViewModelProvider = DoubleCheck.provider(app.dialog.DataProcessingViewModel_Factory.create(configLoaderProvider, eventDispatcherProvider, translationManagerProvider));
    this.preferencesViewModelProvider = DoubleCheck.provider(app.dialog.PreferencesViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, consentManagerProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, noticeUiProviderProvider, vendorPurposeRepositoryProvider));
    // Same three dependencies as the data-processing model but a separate instance; the dialog
    // gets that one, the ui2 detail fragment gets this one.
    this.additionalDataProcessingModelProvider = DoubleCheck.provider(app.consent.ui2.AdditionalDataProcessingModel_Factory.create(configLoaderProvider, eventDispatcherProvider, translationManagerProvider));
    this.deviceStorageViewModelProvider = DoubleCheck.provider(app.vendors.factory.DeviceStorageViewModel_Factory.create(configLoaderProvider, translationManagerProvider, resourcesHelperProvider, vendorPurposeRepositoryProvider));
    this.userInfoViewModelProvider = DoubleCheck.provider(app.inject2.UserInfoViewModel_Factory.create(configLoaderProvider, consentManagerProvider, sdkConfigProvider, translationManagerProvider, userIdProviderProvider));
    // Same seven dependencies as the vendor-details model but a separate instance: VendorsFragment
    // and VendorDetailFragment share this one, while the TV screens use
    // vendorDetailsViewModelProvider.
    this.vendorsViewModelProvider = DoubleCheck.provider(app.vendors.factory.VendorsViewModel_Factory.create(apiEventsSenderProvider, configLoaderProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, vendorPurposeRepositoryProvider));
    this.deviceStorageSummaryViewModelProvider = DoubleCheck.provider(app.vendors.factory.DeviceStorageSummaryViewModel_Factory.create(configLoaderProvider, translationManagerProvider, resourcesHelperProvider, vendorPurposeRepositoryProvider));
  }

  /**
   * Fills the SDK entry object with the shared scoped instances, one inject method a field. Every value comes from a memoized provider, so calling this
   * again hands over the same objects.
   */
  private Didomi injectMembers(Didomi instance) {
    // The first call builds the whole repository chain: getting the events sender, for instance,
    // first builds the API event factory, country-code resolver, config loader and everything they
    // need. No view model is requested here, so each is still built only when a screen is
    // injected.
    io.didomi.sdk.Didomi_MembersInjector.injectApiEventsRepository(instance, apiEventsSenderProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectConfigurationRepository(instance, configLoaderProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectConnectivityReceiver(instance, connectivityReceiverProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectConsentRepository(instance, consentManagerProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectContextHelper(instance, sdkConfigProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectCountryHelper(instance, countryCodeResolverProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectInitializeParameters(instance, initializeParametersProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectHttpRequestHelper(instance, httpRequestClientProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectLanguagesHelper(instance, translationManagerProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectVendorRepository(instance, vendorRepositoryProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectRemoteFilesHelper(instance, remoteFileCacheProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectResourcesHelper(instance, resourcesHelperProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectPreferences(instance, sharedPreferencesProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectSyncRepository(instance, userSyncManagerProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectTcfRepository(instance, consentStorageProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectUiStateRepository(instance, uiStateRepositoryProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectUiProvider(instance, noticeUiProviderProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectUserChoicesInfoProvider(instance, consentStateProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectUserStatusRepository(instance, userStatusFactoryProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectUserRepository(instance, userIdProviderProvider.get());
    io.didomi.sdk.Didomi_MembersInjector.injectPurposesAndVendors(instance, vendorPurposeRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives the shared purposes and vendor-details models, the same instances the ui2 purpose
   * screens and the TV vendor fragments get.
   */
  private TVPreferencesDialogActivity injectMembers(TVPreferencesDialogActivity instance) {
    io.didomi.sdk.TVPreferencesDialogActivity_MembersInjector.injectPurposesModel(instance, purposesViewModelProvider.get());
    io.didomi.sdk.TVPreferencesDialogActivity_MembersInjector.injectVendorsModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Unlike most screens it gets a new notice model from noticeViewModel(), so a bottom sheet and a
   * popup never share one; the UI provider, though, is the shared instance.
   */
  private ConsentNoticeBottomSheet injectMembers(ConsentNoticeBottomSheet instance) {
    app.consent.dialogs.ConsentNoticeBottomSheet_MembersInjector.injectUiProvider(instance, noticeUiProviderProvider.get());
    app.consent.dialogs.ConsentNoticeBottomSheet_MembersInjector.injectModel(instance, noticeViewModel());
    return instance;
  }

  /**
   * Wired like the bottom sheet: shared UI provider, new notice model.
   */
  private ConsentPopupDialog injectMembers(ConsentPopupDialog instance) {
    app.consent.dialogs.ConsentPopupDialog_MembersInjector.injectUiProvider(instance, noticeUiProviderProvider.get());
    app.consent.dialogs.ConsentPopupDialog_MembersInjector.injectModel(instance, noticeViewModel());
    return instance;
  }

  private TvConsentDialog injectMembers(TvConsentDialog instance) {
    app.tv.inject.TvConsentDialog_MembersInjector.injectModel(instance, ctvNoticeViewModel());
    app.tv.inject.TvConsentDialog_MembersInjector.injectUiProvider(instance, noticeUiProviderProvider.get());
    return instance;
  }

  /**
   * A different class from io.didomi.sdk.TvQrCodeFragment: this one, from app.inject, gets a new
   * CTV notice model, while the other gets the shared vendor-details model. Java picks the
   * overload from the static type at the call site.
   */
  private app.inject.TvQrCodeFragment injectMembers(app.inject.TvQrCodeFragment instance) {
    app.inject.TvQrCodeFragment_MembersInjector.injectModel(instance, ctvNoticeViewModel());
    return instance;
  }

  /**
   * Any dialog of this class injected from this component gets the same data-processing model; the
   * ui2 detail fragment uses the separate AdditionalDataProcessingModel instead.
   */
  private AdditionalDataProcessingDialog injectMembers(AdditionalDataProcessingDialog instance) {
    app.dialog.AdditionalDataProcessingDialog_MembersInjector.injectModel(instance, dataProcessingViewModelProvider.get());
    app.dialog.AdditionalDataProcessingDialog_MembersInjector.injectNoticeUiProvider(instance, noticeUiProviderProvider.get());
    return instance;
  }

  /**
   * PurposeCategoryDialog, PurposeDetailDialog and app.dialog.PurposesDialogFragment all receive the same
   * memoized PreferencesViewModel. A selection made in one is visible in the others.
   */
  private PurposeCategoryDialog injectMembers(PurposeCategoryDialog instance) {
    app.dialog.PurposeCategoryDialog_MembersInjector.injectModel(instance, preferencesViewModelProvider.get());
    return instance;
  }

  private PurposeDetailDialog injectMembers(PurposeDetailDialog instance) {
    app.dialog.PurposeDetailDialog_MembersInjector.injectModel(instance, preferencesViewModelProvider.get());
    return instance;
  }

  /**
   * A different class from app.consent.ui2.PurposesDialogFragment, which gets the purposes model
   * and a UI provider instead; the package of the argument decides which overload runs.
   */
  private app.dialog.PurposesDialogFragment injectMembers(app.dialog.PurposesDialogFragment instance) {
    app.dialog.PurposesDialogFragment_MembersInjector.injectModel(instance, preferencesViewModelProvider.get());
    return instance;
  }

  /**
   * Gets two models: the shared purposes model and AdditionalDataProcessingModel, not the
   * DataProcessingViewModel that the dialog variant uses.
   */
  private app.consent.ui2.AdditionalDataProcessingDetailFragment injectMembers(app.consent.ui2.AdditionalDataProcessingDetailFragment instance) {
    app.consent.ui2.AdditionalDataProcessingDetailFragment_MembersInjector.injectPurposesModel(instance, purposesViewModelProvider.get());
    app.consent.ui2.AdditionalDataProcessingDetailFragment_MembersInjector.injectModel(instance, additionalDataProcessingModelProvider.get());
    return instance;
  }

  private PurposeAdditionalInfoFragment injectMembers(PurposeAdditionalInfoFragment instance) {
    app.consent.ui2.PurposeAdditionalInfoFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  private PurposeDetailFragment injectMembers(PurposeDetailFragment instance) {
    app.consent.ui2.PurposeDetailFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    return instance;
  }

  /**
   * It and the purpose detail and additional-info fragments hold one and the same purposes model.
   */
  private app.consent.ui2.PurposesDialogFragment injectMembers(app.consent.ui2.PurposesDialogFragment instance) {
    app.consent.ui2.PurposesDialogFragment_MembersInjector.injectModel(instance, purposesViewModelProvider.get());
    app.consent.ui2.PurposesDialogFragment_MembersInjector.injectUiProvider(instance, noticeUiProviderProvider.get());
    return instance;
  }

  /**
   * Shares the device-storage model with DisclosureContentFragment and VendorDetailFragment.
   */
  private io.didomi.sdk.DeviceStorageDisclosureFragment injectMembers(io.didomi.sdk.DeviceStorageDisclosureFragment instance) {
    io.didomi.sdk.DeviceStorageDisclosureFragment_MembersInjector.injectModel(instance, deviceStorageViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.DisclosureContentFragment injectMembers(io.didomi.sdk.DisclosureContentFragment instance) {
    io.didomi.sdk.DisclosureContentFragment_MembersInjector.injectModel(instance, deviceStorageViewModelProvider.get());
    return instance;
  }

  /**
   * Only this dialog receives the user-info model; being memoized, a second dialog injected from
   * the same component gets the same model.
   */
  private UserInfoDialogFragment injectMembers(UserInfoDialogFragment instance) {
    app.inject2.UserInfoDialogFragment_MembersInjector.injectModel(instance, userInfoViewModelProvider.get());
    return instance;
  }

  /**
   * Gets the shared vendors model and the shared device-storage model through two overloads of
   * VendorDetailFragment_MembersInjector.
   */
  private io.didomi.sdk.VendorDetailFragment injectMembers(io.didomi.sdk.VendorDetailFragment instance) {
    VendorDetailFragment_MembersInjector.injectModel(instance, vendorsViewModelProvider.get());
    VendorDetailFragment_MembersInjector.injectDisclosuresModel(instance, deviceStorageViewModelProvider.get());
    return instance;
  }

  /**
   * Shares its vendors model with VendorDetailFragment.
   */
  private VendorsFragment injectMembers(VendorsFragment instance) {
    VendorsFragment_MembersInjector.injectModel(instance, vendorsViewModelProvider.get());
    return instance;
  }

  /**
   * TvAdditionalLegalFragment, TvConsentFragment, TvRequiredFragment and
   * TvLegitimateInterestFragment are all injected through VendorDataFragment_MembersInjector with
   * the one shared vendor-details model.
   */
  private TvAdditionalLegalFragment injectMembers(TvAdditionalLegalFragment instance) {
    io.didomi.sdk.VendorDataFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Uses its own members injector, unlike the four TV fragments that go through
   * VendorDataFragment_MembersInjector, but receives the same vendor-details model.
   */
  private io.didomi.sdk.VendorAdditionalInfoFragment injectMembers(io.didomi.sdk.VendorAdditionalInfoFragment instance) {
    io.didomi.sdk.VendorAdditionalInfoFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private TvConsentFragment injectMembers(TvConsentFragment instance) {
    io.didomi.sdk.VendorDataFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Gets the shared vendor-details and device-storage summary models through
   * TVVendorDetailFragment_MembersInjector.
   */
  private io.didomi.sdk.TVVendorDetailFragment injectMembers(io.didomi.sdk.TVVendorDetailFragment instance) {
    io.didomi.sdk.TVVendorDetailFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    io.didomi.sdk.TVVendorDetailFragment_MembersInjector.injectDisclosuresModel(instance, deviceStorageSummaryViewModelProvider.get());
    return instance;
  }

  /**
   * Wired like TVVendorDetailFragment: vendor-details model plus the device-storage summary model,
   * not the device-storage model the other disclosure fragments get.
   */
  private io.didomi.sdk.TvDataProcessingDetailFragment injectMembers(io.didomi.sdk.TvDataProcessingDetailFragment instance) {
    io.didomi.sdk.TvDataProcessingDetailFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    io.didomi.sdk.TvDataProcessingDetailFragment_MembersInjector.injectDisclosuresModel(instance, deviceStorageSummaryViewModelProvider.get());
    return instance;
  }

  private TvRequiredFragment injectMembers(TvRequiredFragment instance) {
    io.didomi.sdk.VendorDataFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Together with TvQrCodeAltFragment and TvVendorsFragment, it takes only the vendor-details
   * model.
   */
  private io.didomi.sdk.TvQrCodeFragment injectMembers(io.didomi.sdk.TvQrCodeFragment instance) {
    io.didomi.sdk.TvQrCodeFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private TvLegitimateInterestFragment injectMembers(TvLegitimateInterestFragment instance) {
    io.didomi.sdk.VendorDataFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.TvQrCodeAltFragment injectMembers(io.didomi.sdk.TvQrCodeAltFragment instance) {
    io.didomi.sdk.TvQrCodeAltFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  private io.didomi.sdk.TvVendorsFragment injectMembers(io.didomi.sdk.TvVendorsFragment instance) {
    io.didomi.sdk.TvVendorsFragment_MembersInjector.injectModel(instance, vendorDetailsViewModelProvider.get());
    return instance;
  }

  /**
   * Each public inject method only forwards to the private overload for its parameter type; the
   * overload is fixed by that declared type, so each method reaches the injector for its own
   * class.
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
  public void inject(app.inject.TvQrCodeFragment dialog) {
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
  public void inject(app.dialog.PurposesDialogFragment dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(app.consent.ui2.AdditionalDataProcessingDetailFragment dialog) {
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
  public void inject(app.consent.ui2.PurposesDialogFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.DeviceStorageDisclosureFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.DisclosureContentFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(UserInfoDialogFragment dialog) {
    injectMembers(dialog);
  }

  @Override
  public void inject(io.didomi.sdk.VendorDetailFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(VendorsFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvAdditionalLegalFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.VendorAdditionalInfoFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvConsentFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.TVVendorDetailFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.TvDataProcessingDetailFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvRequiredFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.TvQrCodeFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(TvLegitimateInterestFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.TvQrCodeAltFragment fragment) {
    injectMembers(fragment);
  }

  @Override
  public void inject(io.didomi.sdk.TvVendorsFragment fragment) {
    injectMembers(fragment);
  }

  /**
   * Collects module instances. Four modules are required: ApiEventsModule, AndroidModule,
   * ParametersModule and EventsModule. The rest are default-constructed when not set.
   */
  public static final class Builder {
    /**
     * Module fields stay null until a setter or build() fills them.
     */
    private ApiEventsModule apiEventsModule;

    private CoreModule coreModule;

    private AndroidModule androidModule;

    private ParametersModule parametersModule;

    private VendorModule vendorModule;

    private ConfigurationModule configurationModule;

    private ConsentModule consentModule;

    private EventsModule eventsModule;

    /**
     * storageModule and syncModule have no setters, so build() always default-constructs them.
     */
    private StorageModule storageModule;

    private SyncModule syncModule;

    private Builder() {
    }

    /**
     * Each setter rejects null straight away through Preconditions.checkNotNull, which throws
     * NullPointerException, and returns this for chaining; calling a setter twice keeps the last
     * module.
     */
    public Builder setApiEventsModule(ApiEventsModule apiEventsModule) {
      this.apiEventsModule = Preconditions.checkNotNull(apiEventsModule);
      return this;
    }

    public Builder setCoreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder setAndroidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder setParametersModule(ParametersModule parametersModule) {
      this.parametersModule = Preconditions.checkNotNull(parametersModule);
      return this;
    }

    public Builder setVendorModule(VendorModule vendorModule) {
      this.vendorModule = Preconditions.checkNotNull(vendorModule);
      return this;
    }

    public Builder setConfigurationModule(ConfigurationModule configurationModule) {
      this.configurationModule = Preconditions.checkNotNull(configurationModule);
      return this;
    }

    public Builder setConsentModule(ConsentModule consentModule) {
      this.consentModule = Preconditions.checkNotNull(consentModule);
      return this;
    }

    public Builder setEventsModule(EventsModule eventsModule) {
      this.eventsModule = Preconditions.checkNotNull(eventsModule);
      return this;
    }

    /**
     * Checks run in field order, and checkBuilderRequirement throws IllegalStateException for a
     * missing module, so with both ApiEventsModule and EventsModule unset, the error names
     * ApiEventsModule.
     */
    public DidomiComponent build() {
      Preconditions.checkBuilderRequirement(apiEventsModule, ApiEventsModule.class);
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      Preconditions.checkBuilderRequirement(parametersModule, ParametersModule.class);
      if (vendorModule == null) {
        this.vendorModule = new VendorModule();
      }
      if (configurationModule == null) {
        this.configurationModule = new ConfigurationModule();
      }
      if (consentModule == null) {
        this.consentModule = new ConsentModule();
      }
      Preconditions.checkBuilderRequirement(eventsModule, EventsModule.class);
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (syncModule == null) {
        this.syncModule = new SyncModule();
      }
      // Each call makes a new component. Defaults filled in above stay in the builder, so a second
      // build() reuses those module objects but gets its own scoped instances.
      return new DaggerDidomiComponent(apiEventsModule, coreModule, androidModule, parametersModule, vendorModule, configurationModule, consentModule, eventsModule, storageModule, syncModule);
    }
  }
}
