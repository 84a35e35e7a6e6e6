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

/**
 * Provides UserSyncManager, the only binding in this set that is nullable, built from seven
 * dependencies.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncModule_ProvideSyncRepositoryFactory implements Factory<UserSyncManager> {
  private final SyncModule module;

  private final Provider<ConfigLoader> configProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> remoteProvider;

  private final Provider<ConsentManager> storageProvider;

  private final Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider;

  private final Provider<TokenHolder> eventsRepoProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SyncModule_ProvideSyncRepositoryFactory(SyncModule module, Provider<ConfigLoader> configProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteProvider, Provider<ConsentManager> storageProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider,
      Provider<TokenHolder> eventsRepoProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.remoteProvider = remoteProvider;
    this.storageProvider = storageProvider;
    this.apiEventsProvider = apiEventsProvider;
    this.eventsProvider = eventsProvider;
    this.eventsRepoProvider = eventsRepoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  // Unlike the other factories, this get() may return null, and callers must handle that.
  @Override
  @Nullable
  public UserSyncManager get() {
    // All seven providers are resolved even when the module returns null, so their construction
    // still happens.
    return provideSyncRepository(module, configProvider.get(), remoteProvider.get(), storageProvider.get(), apiEventsProvider.get(), eventsProvider.get(), eventsRepoProvider.get(), dispatcherProvider.get());
  }

  public static SyncModule_ProvideSyncRepositoryFactory create(SyncModule module, Provider<ConfigLoader> configProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteProvider, Provider<ConsentManager> storageProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsSender> apiEventsProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider,
      Provider<TokenHolder> eventsRepoProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SyncModule_ProvideSyncRepositoryFactory(module, configProvider, remoteProvider, storageProvider, apiEventsProvider, eventsProvider, eventsRepoProvider, dispatcherProvider);
  }

  // No checkNotNullFromProvides here: the @Nullable binding passes a null from
  // provideSyncRepository straight to the injection site.
  @Nullable
  public static UserSyncManager provideSyncRepository(SyncModule instance, ConfigLoader config,
      io.didomi.sdk.remote.HttpRequestClient remote, ConsentManager storage, io.didomi.sdk.apiEvents.ApiEventsSender apiEvents,
      io.didomi.sdk.events.EventDispatcher events, TokenHolder eventsRepo, CoroutineDispatcher dispatcher) {
    return instance.provideSyncRepository(config, remote, storage, apiEvents, events, eventsRepo, dispatcher);
  }
}
