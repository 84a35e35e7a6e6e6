/*
 * Turns ApiEventsModule.provideApiEventsRepository() into a Dagger Factory for the SDK's
 * ApiEventsSender. It feeds that method an ApiEventFactory, a ConnectivityReceiver, the SdkConfig,
 * an HttpRequestClient and a CoroutineDispatcher. The module instance is fixed at create() time,
 * while the five dependencies come from providers. The static method can also be called with a
 * module and ready objects, bypassing the providers.
 */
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
  // The module is held as an object rather than a provider, because the provider method is an
  // instance method on it.
  private final ApiEventsModule module;

  private final Provider<ApiEventFactory> apiEventFactoryProvider;

  private final Provider<ConnectivityReceiver> connectivityReceiverProvider;

  private final Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public ApiEventsModule_ProvideApiEventsRepositoryFactory(ApiEventsModule module, Provider<ApiEventFactory> apiEventFactoryProvider,
      Provider<ConnectivityReceiver> connectivityReceiverProvider, Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider, Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.apiEventFactoryProvider = apiEventFactoryProvider;
    this.connectivityReceiverProvider = connectivityReceiverProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.httpRequestClientProvider = httpRequestClientProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public io.didomi.sdk.apiEvents.ApiEventsSender get() {
    // Provider lookups run left to right before the module is called; if any one throws, the
    // module method is never reached.
    return provideApiEventsRepository(module, apiEventFactoryProvider.get(), connectivityReceiverProvider.get(), sdkConfigProvider.get(), httpRequestClientProvider.get(), coroutineDispatcherProvider.get());
  }

  public static ApiEventsModule_ProvideApiEventsRepositoryFactory create(ApiEventsModule module,
      Provider<ApiEventFactory> apiEventFactoryProvider, Provider<ConnectivityReceiver> connectivityReceiverProvider,
      Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider, Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new ApiEventsModule_ProvideApiEventsRepositoryFactory(module, apiEventFactoryProvider, connectivityReceiverProvider, sdkConfigProvider, httpRequestClientProvider, coroutineDispatcherProvider);
  }

  public static io.didomi.sdk.apiEvents.ApiEventsSender provideApiEventsRepository(ApiEventsModule instance, ApiEventFactory apiEventFactory,
      ConnectivityReceiver connectivityReceiver, io.didomi.sdk.SdkConfig sdkConfig, io.didomi.sdk.remote.HttpRequestClient httpRequestClient,
      CoroutineDispatcher coroutineDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideApiEventsRepository(apiEventFactory, connectivityReceiver, sdkConfig, httpRequestClient, coroutineDispatcher));
  }
}
