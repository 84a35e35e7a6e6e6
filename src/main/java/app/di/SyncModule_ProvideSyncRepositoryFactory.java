/*
 * Builds a UserSyncManager from seven inputs, each read from its own provider when get() runs: a
 * ConfigLoader, an HttpRequestClient, a ConsentManager, an ApiEventsSender, an EventDispatcher, a
 * TokenHolder and a CoroutineDispatcher. They are passed in that order to
 * SyncModule.provideSyncRepository. Unlike ConsentModule_ProvideConsentRepositoryFactory and the
 * CoreModule factories, this factory does not null-check the result. Both get() and the static
 * method are marked @Nullable, so a caller must handle a missing manager.
 */
package app.di;

import app.auth.TokenHolder;
import app.config.ConfigLoader;
import app.sync.UserSyncManager;

import consent2.ConsentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.Nullable;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncModule_ProvideSyncRepositoryFactory implements Factory<UserSyncManager> {
  // The module whose provideSyncRepository may return null, which this factory passes on.
  private final SyncModule module;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider;

  private final Provider<TokenHolder> tokenHolderProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SyncModule_ProvideSyncRepositoryFactory(SyncModule module, Provider<ConfigLoader> configLoaderProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider,
      Provider<TokenHolder> tokenHolderProvider, Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.configLoaderProvider = configLoaderProvider;
    this.httpRequestClientProvider = httpRequestClientProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.apiEventsSenderProvider = apiEventsSenderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.tokenHolderProvider = tokenHolderProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  @Nullable
  public UserSyncManager get() {
    // All seven providers are resolved before the module is called, even if it then returns null.
    // Every dependency, including the HTTP client and the consent manager, is therefore built
    // first.
    return provideSyncRepository(module, configLoaderProvider.get(), httpRequestClientProvider.get(), consentManagerProvider.get(), apiEventsSenderProvider.get(), eventDispatcherProvider.get(), tokenHolderProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SyncModule_ProvideSyncRepositoryFactory create(SyncModule module, Provider<ConfigLoader> configLoaderProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider, Provider<ConsentManager> consentManagerProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsSenderProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider,
      Provider<TokenHolder> tokenHolderProvider, Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SyncModule_ProvideSyncRepositoryFactory(module, configLoaderProvider, httpRequestClientProvider, consentManagerProvider, apiEventsSenderProvider, eventDispatcherProvider, tokenHolderProvider, coroutineDispatcherProvider);
  }

  // The return value is passed through unchecked. A null from SyncModule reaches the caller as it
  // is, and dependents must test for it.
  @Nullable
  public static UserSyncManager provideSyncRepository(SyncModule instance, ConfigLoader configLoader,
      io.didomi.sdk.remote.HttpRequestClient httpRequestClient, ConsentManager consentManager, io.didomi.sdk.apiEvents.ApiEventsSender apiEventsSender,
      io.didomi.sdk.events.EventDispatcher eventDispatcher, TokenHolder tokenHolder, CoroutineDispatcher coroutineDispatcher) {
    return instance.provideSyncRepository(configLoader, httpRequestClient, consentManager, apiEventsSender, eventDispatcher, tokenHolder, coroutineDispatcher);
  }
}
