/*
 * Makes TranslationManager objects for Dagger from a ConfigLoader and a ResourcesHelper. get takes
 * each of them from its provider, and newInstance does the construction, so each get yields a
 * separate manager.
 */
package app.text;

import app.config.ConfigLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TranslationManager_Factory implements Factory<TranslationManager> {
  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  public TranslationManager_Factory(Provider<ConfigLoader> configLoaderProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
  }

  @Override
  public TranslationManager get() {
    // The configuration provider is called before the resources provider, matching the
    // constructor's parameter order.
    return newInstance(configLoaderProvider.get(), resourcesHelperProvider.get());
  }

  public static TranslationManager_Factory create(Provider<ConfigLoader> configLoaderProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    return new TranslationManager_Factory(configLoaderProvider, resourcesHelperProvider);
  }

  public static TranslationManager newInstance(ConfigLoader configLoader,
      ResourcesHelper resourcesHelper) {
    return new TranslationManager(configLoader, resourcesHelper);
  }
}
