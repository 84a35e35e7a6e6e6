/*
 * Supplies a VendorPurposeRepository by reading a ConfigLoader and a TranslationManager from their
 * providers and passing them, in that order, to VendorModule.provideVendorRepository. The result
 * is null-checked. ConsentModule_ProvideConsentRepositoryFactory takes a Provider of
 * VendorPurposeRepository alongside its own ConfigLoader and TranslationManager providers.
 */
package app.di;

import app.config.ConfigLoader;
import app.text.TranslationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.VendorPurposeRepository;

import javax.inject.Provider;

/**
 * Provides VendorPurposeRepository from VendorModule using a ConfigLoader and a TranslationManager, both fetched from
 * their providers on each get().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VendorModule_ProvideVendorRepositoryFactory implements Factory<VendorPurposeRepository> {
  private final VendorModule module;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public VendorModule_ProvideVendorRepositoryFactory(VendorModule module, Provider<ConfigLoader> configLoaderProvider,
      Provider<TranslationManager> translationManagerProvider) {
    this.module = module;
    this.configLoaderProvider = configLoaderProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public VendorPurposeRepository get() {
    // The ConfigLoader is fetched first, so if its provider throws, no TranslationManager is
    // requested.
    return provideVendorRepository(module, configLoaderProvider.get(), translationManagerProvider.get());
  }

  public static VendorModule_ProvideVendorRepositoryFactory create(VendorModule module, Provider<ConfigLoader> configLoaderProvider,
      Provider<TranslationManager> translationManagerProvider) {
    return new VendorModule_ProvideVendorRepositoryFactory(module, configLoaderProvider, translationManagerProvider);
  }

  public static VendorPurposeRepository provideVendorRepository(VendorModule instance, ConfigLoader configLoader,
      TranslationManager translationManager) {
    // Rejects a null repository with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVendorRepository(configLoader, translationManager));
  }
}
