/*
 * Lets Dagger build PreferencesViewModel, the type that the three dialog members injectors below
 * write into their model fields. A component calls create once with ten providers, keeps the
 * factory, and calls get whenever a model is needed. get pulls one value from every provider and
 * passes them to newInstance, which calls the constructor. The factory holds no state besides the
 * providers, so the providers decide whether dependencies are shared between models.
 */
package app.dialog;

import app.config.ConfigLoader;
import app.consent.switches.ConsentState;
import app.consent.ui.NoticeUiProvider;
import app.text.ResourcesHelper;
import app.text.TranslationManager;
import consent2.ConsentManager;
import io.didomi.sdk.SdkConfig;
import io.didomi.sdk.VendorPurposeRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PreferencesViewModel from its ten providers; a new model on every get() call.
 */
@DaggerGenerated
public final class PreferencesViewModel_Factory implements Factory<PreferencesViewModel> {
  /**
   * Fields follow the parameter order of the PreferencesViewModel constructor, are set once in the
   * constructor and are read only in get; contextHelperProvider yields the SdkConfig and
   * userChoicesInfoProviderProvider yields the ConsentState.
   */
  private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsRepositoryProvider;

  private final Provider<ConfigLoader> configurationRepositoryProvider;

  private final Provider<ConsentManager> consentRepositoryProvider;

  private final Provider<SdkConfig> contextHelperProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventsRepositoryProvider;

  private final Provider<TranslationManager> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<ConsentState> userChoicesInfoProviderProvider;

  private final Provider<NoticeUiProvider> uiProviderProvider;

  private final Provider<VendorPurposeRepository> vendorRepositoryProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves no dependency; the
   * first lookups happen in get. Every parameter has a different Provider type, so passing two of
   * them in swapped places fails to compile rather than miswiring the model.
   */
  public PreferencesViewModel_Factory(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsRepositoryProvider,
      Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<ConsentManager> consentRepositoryProvider,
      Provider<SdkConfig> contextHelperProvider,
      Provider<io.didomi.sdk.events.EventDispatcher> eventsRepositoryProvider,
      Provider<TranslationManager> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<ConsentState> userChoicesInfoProviderProvider,
      Provider<NoticeUiProvider> uiProviderProvider,
      Provider<VendorPurposeRepository> vendorRepositoryProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.userChoicesInfoProviderProvider = userChoicesInfoProviderProvider;
    this.uiProviderProvider = uiProviderProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  @Override
  public PreferencesViewModel get() {
    // Java evaluates arguments left to right, so the providers run in this order. If one throws,
    // the later ones are never called and no model is made.
    return newInstance(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentRepositoryProvider.get(), contextHelperProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), userChoicesInfoProviderProvider.get(), uiProviderProvider.get(), vendorRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call, wrapping the same providers it is given.
   */
  public static PreferencesViewModel_Factory create(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsRepositoryProvider,
      Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<ConsentManager> consentRepositoryProvider,
      Provider<SdkConfig> contextHelperProvider,
      Provider<io.didomi.sdk.events.EventDispatcher> eventsRepositoryProvider,
      Provider<TranslationManager> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<ConsentState> userChoicesInfoProviderProvider,
      Provider<NoticeUiProvider> uiProviderProvider,
      Provider<VendorPurposeRepository> vendorRepositoryProvider) {
    return new PreferencesViewModel_Factory(apiEventsRepositoryProvider, configurationRepositoryProvider, consentRepositoryProvider, contextHelperProvider, eventsRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, userChoicesInfoProviderProvider, uiProviderProvider, vendorRepositoryProvider);
  }

  /**
   * Skips the providers: the caller supplies ready values, which reach the PreferencesViewModel
   * constructor unchanged and in the same order, nulls included, since nothing here checks them.
   */
  public static PreferencesViewModel newInstance(io.didomi.sdk.apiEvents.ApiEventsSender apiEventsRepository,
      ConfigLoader configurationRepository,
      ConsentManager consentRepository,
      SdkConfig contextHelper,
      io.didomi.sdk.events.EventDispatcher eventsRepository,
      TranslationManager languagesHelper,
      ResourcesHelper resourcesHelper,
      ConsentState userChoicesInfoProvider,
      NoticeUiProvider uiProvider,
      VendorPurposeRepository vendorRepository) {
    return new PreferencesViewModel(apiEventsRepository, configurationRepository, consentRepository, contextHelper, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, uiProvider, vendorRepository);
  }
}
