package app.consent.ui2;

import app.config.ConfigLoader;
import consent2.ConsentManager;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import app.consent.switches.ConsentState;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import app.consent.ui.NoticeUiProvider;

import io.didomi.sdk.SdkConfig;
import io.didomi.sdk.VendorPurposeRepository;

import javax.inject.Provider;

/**
 * Builds a PurposesViewModel from ten providers. A new view model is constructed on each get()
 * call, and every provider's get() runs each time.
 */
@DaggerGenerated
public final class PurposesViewModel_Factory implements Factory<PurposesViewModel> {
  private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsProvider;

  /**
   * The field names do not match their types: actionsProvider holds a ConfigLoader, and
   * configProvider holds an VendorPurposeRepository. Go by the types, not the names.
   */
  private final Provider<ConfigLoader> actionsProvider;

  private final Provider<ConsentManager> stateStoreProvider;

  private final Provider<SdkConfig> consentProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider;

  private final Provider<TranslationManager> repositoryProvider;

  private final Provider<ResourcesHelper> vendorRepositoryProvider;

  private final Provider<ConsentState> settingsProvider;

  private final Provider<NoticeUiProvider> uiProvider;

  private final Provider<VendorPurposeRepository> configProvider;

  public PurposesViewModel_Factory(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsProvider,
      Provider<ConfigLoader> actionsProvider, Provider<ConsentManager> stateStoreProvider,
      Provider<SdkConfig> consentProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider,
      Provider<TranslationManager> repositoryProvider,
      Provider<ResourcesHelper> vendorRepositoryProvider,
      Provider<ConsentState> settingsProvider, Provider<NoticeUiProvider> uiProvider,
      Provider<VendorPurposeRepository> configProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.actionsProvider = actionsProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.consentProvider = consentProvider;
    this.eventsProvider = eventsProvider;
    this.repositoryProvider = repositoryProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.uiProvider = uiProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PurposesViewModel get() {
    // The ten values are passed in the same positional order as the PurposesViewModel constructor
    // parameters. Several parameters have types from the same package with similar names, so
    // swapping two providers of distinct types fails to compile, but changing a parameter type
    // could shift meaning silently.
    return newInstance(apiEventsProvider.get(), actionsProvider.get(), stateStoreProvider.get(), consentProvider.get(), eventsProvider.get(), repositoryProvider.get(), vendorRepositoryProvider.get(), settingsProvider.get(), uiProvider.get(), configProvider.get());
  }

  public static PurposesViewModel_Factory create(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsProvider,
      Provider<ConfigLoader> actionsProvider, Provider<ConsentManager> stateStoreProvider,
      Provider<SdkConfig> consentProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider,
      Provider<TranslationManager> repositoryProvider,
      Provider<ResourcesHelper> vendorRepositoryProvider,
      Provider<ConsentState> settingsProvider, Provider<NoticeUiProvider> uiProvider,
      Provider<VendorPurposeRepository> configProvider) {
    return new PurposesViewModel_Factory(apiEventsProvider, actionsProvider, stateStoreProvider, consentProvider, eventsProvider, repositoryProvider, vendorRepositoryProvider, settingsProvider, uiProvider, configProvider);
  }

  /**
   * Constructs the view model straight from already-resolved dependencies, in the constructor's
   * parameter order. No provider is involved.
   */
  public static PurposesViewModel newInstance(io.didomi.sdk.apiEvents.ApiEventsSender apiEventsSender,
      ConfigLoader actions, ConsentManager stateStore, SdkConfig consent, io.didomi.sdk.events.EventDispatcher events,
      TranslationManager repository, ResourcesHelper vendorRepository, ConsentState settings,
      NoticeUiProvider uiProvider, VendorPurposeRepository config) {
    return new PurposesViewModel(apiEventsSender, actions, stateStore, consent, events, repository, vendorRepository, settings, uiProvider, config);
  }
}
