package app.di;

import api.contract.ApiEventFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import listeners.ConnectivityReceiver;

/**
 * Builds the ApiEventsSender from five dependencies; every get() resolves all providers
 * before calling the module.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventsModule_ProvideApiEventsRepositoryFactory implements Factory<io.didomi.sdk.apiEvents.ApiEventsSender> {
  private final ApiEventsModule module;

  private final Provider<ApiEventFactory> eventsProvider;

  private final Provider<ConnectivityReceiver> localeProvider;

  private final Provider<io.didomi.sdk.SdkConfig> sdkProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> remoteProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ApiEventsModule_ProvideApiEventsRepositoryFactory(ApiEventsModule module, Provider<ApiEventFactory> eventsProvider,
      Provider<ConnectivityReceiver> localeProvider, Provider<io.didomi.sdk.SdkConfig> sdkProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.eventsProvider = eventsProvider;
    this.localeProvider = localeProvider;
    this.sdkProvider = sdkProvider;
    this.remoteProvider = remoteProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public io.didomi.sdk.apiEvents.ApiEventsSender get() {
    // Providers are resolved in constructor order, so unscoped ones create fresh instances on each
    // call here.
    return provideApiEventsRepository(module, eventsProvider.get(), localeProvider.get(), sdkProvider.get(), remoteProvider.get(), dispatcherProvider.get());
  }

  public static ApiEventsModule_ProvideApiEventsRepositoryFactory create(ApiEventsModule module,
      Provider<ApiEventFactory> eventsProvider, Provider<ConnectivityReceiver> localeProvider,
      Provider<io.didomi.sdk.SdkConfig> sdkProvider, Provider<io.didomi.sdk.remote.HttpRequestClient> remoteProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ApiEventsModule_ProvideApiEventsRepositoryFactory(module, eventsProvider, localeProvider, sdkProvider, remoteProvider, dispatcherProvider);
  }

  // Static entry point used when the component inlines the binding; the parameter order must match
  // provideApiEventsRepository exactly.
  public static io.didomi.sdk.apiEvents.ApiEventsSender provideApiEventsRepository(ApiEventsModule instance, ApiEventFactory events,
      ConnectivityReceiver locale, io.didomi.sdk.SdkConfig sdk, io.didomi.sdk.remote.HttpRequestClient remote,
      CoroutineDispatcher dispatcher) {
    // A null from the module raises an exception here instead of propagating.
    return Preconditions.checkNotNullFromProvides(instance.provideApiEventsRepository(events, locale, sdk, remote, dispatcher));
  }
}
