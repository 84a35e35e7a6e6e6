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
  private final ConsentModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<VendorPurposeRepository> sdkProvider;

  private final Provider<ConfigLoader> configProvider;

  private final Provider<ConsentStorage> consentProvider;

  private final Provider<TranslationManager> vendorsProvider;

  public ConsentModule_ProvideConsentRepositoryFactory(ConsentModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<VendorPurposeRepository> sdkProvider, Provider<ConfigLoader> configProvider,
      Provider<ConsentStorage> consentProvider, Provider<TranslationManager> vendorsProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.sdkProvider = sdkProvider;
    this.configProvider = configProvider;
    this.consentProvider = consentProvider;
    this.vendorsProvider = vendorsProvider;
  }

  @Override
  public ConsentManager get() {
    // Each dependency is resolved on every call, so sharing relies on the scoping applied to each
    // provider.
    return provideConsentRepository(module, preferencesProvider.get(), sdkProvider.get(), configProvider.get(), consentProvider.get(), vendorsProvider.get());
  }

  public static ConsentModule_ProvideConsentRepositoryFactory create(ConsentModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<VendorPurposeRepository> sdkProvider, Provider<ConfigLoader> configProvider,
      Provider<ConsentStorage> consentProvider, Provider<TranslationManager> vendorsProvider) {
    return new ConsentModule_ProvideConsentRepositoryFactory(module, preferencesProvider, sdkProvider, configProvider, consentProvider, vendorsProvider);
  }

  // The parameter order follows provideConsentRepository; reordering the provider types would need
  // both sides changed together.
  public static ConsentManager provideConsentRepository(ConsentModule instance,
      SharedPreferences preferences, VendorPurposeRepository sdk, ConfigLoader config,
      ConsentStorage consent, TranslationManager vendors) {
    // A null ConsentManager from the module throws at creation time.
    return Preconditions.checkNotNullFromProvides(instance.provideConsentRepository(preferences, sdk, config, consent, vendors));
  }
}
