/*
 * A Dagger factory for PurposesViewModel, which needs ten dependencies: an ApiEventsSender,
 * ConfigLoader, ConsentManager, SdkConfig, EventDispatcher, TranslationManager, ResourcesHelper,
 * ConsentState, NoticeUiProvider and VendorPurposeRepository. create() and the constructor only
 * store the ten providers. Each get() asks all ten, left to right in that order, and passes the
 * values to newInstance(), which hands them unchanged to the PurposesViewModel constructor.
 * newInstance() also serves callers that already hold the ten objects.
 */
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

@DaggerGenerated
public final class PurposesViewModel_Factory implements Factory<PurposesViewModel> {
  /**
   * The positions in the field list, the constructor, create(), get() and newInstance() all line
   * up, so adding a dependency means extending all five together in the same slot.
   */
  private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<ConsentState> consentStateProvider;

  private final Provider<NoticeUiProvider> noticeUiProviderProvider;

  private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

  public PurposesViewModel_Factory(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider,
      Provider<ConfigLoader> configLoaderProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<ConsentState> consentStateProvider, Provider<NoticeUiProvider> noticeUiProviderProvider,
      Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider) {
    this.apiEventsSenderProvider = apiEventsSenderProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.consentStateProvider = consentStateProvider;
    this.noticeUiProviderProvider = noticeUiProviderProvider;
    this.vendorPurposeRepositoryProvider = vendorPurposeRepositoryProvider;
  }

  @Override
  public PurposesViewModel get() {
    // One call makes ten provider requests; a provider that throws stops the rest, and no view
    // model is created.
    return newInstance(apiEventsSenderProvider.get(), configLoaderProvider.get(), consentManagerProvider.get(), sdkConfigProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get(), resourcesHelperProvider.get(), consentStateProvider.get(), noticeUiProviderProvider.get(), vendorPurposeRepositoryProvider.get());
  }

  public static PurposesViewModel_Factory create(Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider,
      Provider<ConfigLoader> configLoaderProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<ConsentState> consentStateProvider, Provider<NoticeUiProvider> noticeUiProviderProvider,
      Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider) {
    // Nothing is resolved here; the providers are first called from get().
    return new PurposesViewModel_Factory(apiEventsSenderProvider, configLoaderProvider, consentManagerProvider, sdkConfigProvider, eventDispatcherProvider, translationManagerProvider, resourcesHelperProvider, consentStateProvider, noticeUiProviderProvider, vendorPurposeRepositoryProvider);
  }

  public static PurposesViewModel newInstance(io.didomi.sdk.apiEvents.ApiEventsSender apiEventsSender,
      ConfigLoader configLoader, ConsentManager consentManager, SdkConfig sdkConfig, io.didomi.sdk.events.EventDispatcher eventDispatcher,
      TranslationManager translationManager, ResourcesHelper resourcesHelper, ConsentState consentState,
      NoticeUiProvider noticeUiProvider, VendorPurposeRepository vendorPurposeRepository) {
    // No checks or conversion happen between the provider results and the constructor.
    return new PurposesViewModel(apiEventsSender, configLoader, consentManager, sdkConfig, eventDispatcher, translationManager, resourcesHelper, consentState, noticeUiProvider, vendorPurposeRepository);
  }
}
