/*
 * Produces a ConsentStorage through VendorModule.provideTcfRepository, whose only input is a
 * ConfigLoader fetched when get() runs. The result is null-checked before it is returned.
 * ConsentModule_ProvideConsentRepositoryFactory takes a Provider of ConsentStorage as one of its
 * inputs.
 */
package app.di;

import app.config.ConfigLoader;
import app.consent.ConsentStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VendorModule_ProvideTcfRepositoryFactory implements Factory<ConsentStorage> {
  private final VendorModule module;

  private final Provider<ConfigLoader> configLoaderProvider;

  public VendorModule_ProvideTcfRepositoryFactory(VendorModule module, Provider<ConfigLoader> configLoaderProvider) {
    this.module = module;
    this.configLoaderProvider = configLoaderProvider;
  }

  @Override
  public ConsentStorage get() {
    // The ConfigLoader is requested on every call, so the storage is built from whatever loader
    // that provider returns at that moment.
    return provideTcfRepository(module, configLoaderProvider.get());
  }

  public static VendorModule_ProvideTcfRepositoryFactory create(VendorModule module,
      Provider<ConfigLoader> configLoaderProvider) {
    return new VendorModule_ProvideTcfRepositoryFactory(module, configLoaderProvider);
  }

  public static ConsentStorage provideTcfRepository(VendorModule instance, ConfigLoader configLoader) {
    // A null ConsentStorage from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideTcfRepository(configLoader));
  }
}
