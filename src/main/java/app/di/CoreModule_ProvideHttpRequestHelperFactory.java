/*
 * Turns an SdkConfig into an io.didomi.sdk.remote.HttpRequestClient by passing it to
 * CoreModule.provideHttpRequestHelper, with a null check on the result. get() pulls the SdkConfig
 * from its provider only when a client is requested, so creating this factory builds no config.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Derives the HttpRequestClient from the SdkConfig through provideHttpRequestHelper; it has a single dependency.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreModule_ProvideHttpRequestHelperFactory implements Factory<io.didomi.sdk.remote.HttpRequestClient> {
  private final CoreModule module;

  private final Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider;

  public CoreModule_ProvideHttpRequestHelperFactory(CoreModule module, Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider) {
    this.module = module;
    this.sdkConfigProvider = sdkConfigProvider;
  }

  @Override
  public io.didomi.sdk.remote.HttpRequestClient get() {
    // Each get() fetches the SdkConfig again. Whether the same config or a new one comes back
    // depends on that provider's scoping, not on this class.
    return provideHttpRequestHelper(module, sdkConfigProvider.get());
  }

  public static CoreModule_ProvideHttpRequestHelperFactory create(CoreModule module,
      Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider) {
    return new CoreModule_ProvideHttpRequestHelperFactory(module, sdkConfigProvider);
  }

  public static io.didomi.sdk.remote.HttpRequestClient provideHttpRequestHelper(CoreModule instance, io.didomi.sdk.SdkConfig sdkConfig) {
    // A null helper throws here, so ApiEventsModule_ProvideApiEventsRepositoryFactory and SyncModule_ProvideSyncRepositoryFactory receive a non-null
    // value.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpRequestHelper(sdkConfig));
  }
}
