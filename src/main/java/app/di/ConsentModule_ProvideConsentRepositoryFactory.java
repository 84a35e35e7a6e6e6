/*
 * Supplies a ConsentManager by taking one value from each of five providers and handing them, with
 * the ConsentModule, to that module's provideConsentRepository. get() is the path a component
 * calls. The static provideConsentRepository lets a caller that already holds the five values skip
 * the providers. Both paths end in the same null check.
 */
package app.di;

import android.content.SharedPreferences;

import app.config.ConfigLoader;
import app.consent.ConsentStorage;
import app.text.TranslationManager;

import consent2.ConsentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.VendorPurposeRepository;

import javax.inject.Provider;

/**
 * Builds ConsentManager from SharedPreferences, the VendorPurposeRepository value, ConfigLoader, ConsentStorage and
 * TranslationManager.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConsentModule_ProvideConsentRepositoryFactory implements Factory<ConsentManager> {
  // The module whose provideConsentRepository does the construction. It is kept for the factory's
  // lifetime, so every get() goes through this same module object.
  private final ConsentModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public ConsentModule_ProvideConsentRepositoryFactory(ConsentModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider, Provider<ConfigLoader> configLoaderProvider,
      Provider<ConsentStorage> consentStorageProvider, Provider<TranslationManager> translationManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vendorPurposeRepositoryProvider = vendorPurposeRepositoryProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.consentStorageProvider = consentStorageProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public ConsentManager get() {
    // Providers are asked in argument order on every call. An unscoped provider therefore yields a
    // fresh dependency each time, and if an earlier provider throws, the later ones are never
    // asked.
    return provideConsentRepository(module, sharedPreferencesProvider.get(), vendorPurposeRepositoryProvider.get(), configLoaderProvider.get(), consentStorageProvider.get(), translationManagerProvider.get());
  }

  public static ConsentModule_ProvideConsentRepositoryFactory create(ConsentModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider, Provider<ConfigLoader> configLoaderProvider,
      Provider<ConsentStorage> consentStorageProvider, Provider<TranslationManager> translationManagerProvider) {
    return new ConsentModule_ProvideConsentRepositoryFactory(module, sharedPreferencesProvider, vendorPurposeRepositoryProvider, configLoaderProvider, consentStorageProvider, translationManagerProvider);
  }

  public static ConsentManager provideConsentRepository(ConsentModule instance,
      SharedPreferences sharedPreferences, VendorPurposeRepository vendorPurposeRepository, ConfigLoader configLoader,
      ConsentStorage consentStorage, TranslationManager translationManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so this
    // factory never hands out a null ConsentManager.
    return Preconditions.checkNotNullFromProvides(instance.provideConsentRepository(sharedPreferences, vendorPurposeRepository, configLoader, consentStorage, translationManager));
  }
}
