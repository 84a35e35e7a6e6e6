package app.di;

import app.consent.ui.UiStateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides UiStateRepository from VendorModule with no further dependencies; scoping decides
 * whether instances are shared.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConsentRepositoryFactory implements Factory<UiStateRepository> {
  private final VendorModule module;

  public ConsentRepositoryFactory(VendorModule module) {
    this.module = module;
  }

  @Override
  public UiStateRepository get() {
    return provideConsentRepository(module);
  }

  public static ConsentRepositoryFactory create(VendorModule module) {
    return new ConsentRepositoryFactory(module);
  }

  public static UiStateRepository provideConsentRepository(VendorModule instance) {
    // Null from provideStateStore fails fast here.
    return Preconditions.checkNotNullFromProvides(instance.provideStateStore());
  }
}
