/*
 * A Dagger factory that builds the ConfigLoader by calling
 * ConfigurationModule.provideConfigurationRepository() with four inputs taken from providers.
 * get() resolves those inputs in order on every call, and the static method rejects a null loader
 * with a NullPointerException. That static method also accepts ready objects, skipping the
 * providers.
 */
package app.di;

import android.content.Context;

import app.config.ConfigLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

/**
 * Produces the ConfigLoader from the Android context, the SdkConfig, the initialize parameters and
 * the RemoteFileCache.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigurationModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigLoader> {
  private final ConfigurationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider;

  // This is the same parameters type that ExampleApplication passes to initialize(), carrying its
  // API key and remote-config switch.
  private final Provider<DidomiInitializeParameters> didomiInitializeParametersProvider;

  private final Provider<io.didomi.sdk.remote.RemoteFileCache> remoteFileCacheProvider;

  public ConfigurationModule_ProvideConfigurationRepositoryFactory(ConfigurationModule module, Provider<Context> contextProvider,
      Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider, Provider<DidomiInitializeParameters> didomiInitializeParametersProvider,
      Provider<io.didomi.sdk.remote.RemoteFileCache> remoteFileCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.didomiInitializeParametersProvider = didomiInitializeParametersProvider;
    this.remoteFileCacheProvider = remoteFileCacheProvider;
  }

  @Override
  public ConfigLoader get() {
    // Each call builds from freshly requested inputs; a throwing provider stops the later ones,
    // and the module is not called.
    return provideConfigurationRepository(module, contextProvider.get(), sdkConfigProvider.get(), didomiInitializeParametersProvider.get(), remoteFileCacheProvider.get());
  }

  public static ConfigurationModule_ProvideConfigurationRepositoryFactory create(ConfigurationModule module,
      Provider<Context> contextProvider, Provider<io.didomi.sdk.SdkConfig> sdkConfigProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider,
      Provider<io.didomi.sdk.remote.RemoteFileCache> remoteFileCacheProvider) {
    return new ConfigurationModule_ProvideConfigurationRepositoryFactory(module, contextProvider, sdkConfigProvider, didomiInitializeParametersProvider, remoteFileCacheProvider);
  }

  public static ConfigLoader provideConfigurationRepository(ConfigurationModule instance, Context context,
      io.didomi.sdk.SdkConfig sdkConfig, DidomiInitializeParameters didomiInitializeParameters, io.didomi.sdk.remote.RemoteFileCache remoteFileCache) {
    // The argument order here mirrors the module method's signature: context, SdkConfig,
    // parameters, then cache.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigurationRepository(context, sdkConfig, didomiInitializeParameters, remoteFileCache));
  }
}
