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

  private final Provider<ConfigLoader> contextProvider;

  private final Provider<TranslationManager> storageProvider;

  public VendorModule_ProvideVendorRepositoryFactory(VendorModule module, Provider<ConfigLoader> contextProvider,
      Provider<TranslationManager> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public VendorPurposeRepository get() {
    return provideVendorRepository(module, contextProvider.get(), storageProvider.get());
  }

  public static VendorModule_ProvideVendorRepositoryFactory create(VendorModule module, Provider<ConfigLoader> contextProvider,
      Provider<TranslationManager> storageProvider) {
    return new VendorModule_ProvideVendorRepositoryFactory(module, contextProvider, storageProvider);
  }

  public static VendorPurposeRepository provideVendorRepository(VendorModule instance, ConfigLoader context,
      TranslationManager storage) {
    // The arguments are passed in the order the module method declares; a null result throws
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideVendorRepository(context, storage));
  }
}
