package app.text;

import app.config.ConfigLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TranslationManager from a ConfigLoader and a ResourcesHelper, both resolved from their
 * providers on every get() call.
 */
@DaggerGenerated
public final class TranslationManager_Factory implements Factory<TranslationManager> {
  private final Provider<ConfigLoader> configProvider;

  private final Provider<ResourcesHelper> callbackProvider;

  public TranslationManager_Factory(Provider<ConfigLoader> configProvider,
      Provider<ResourcesHelper> callbackProvider) {
    this.configProvider = configProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public TranslationManager get() {
    // Each call creates a new TranslationManager, so nothing is cached here.
    return newInstance(configProvider.get(), callbackProvider.get());
  }

  public static TranslationManager_Factory create(Provider<ConfigLoader> configProvider,
      Provider<ResourcesHelper> callbackProvider) {
    return new TranslationManager_Factory(configProvider, callbackProvider);
  }

  public static TranslationManager newInstance(ConfigLoader config,
      ResourcesHelper callback) {
    return new TranslationManager(config, callback);
  }
}
