package app.di;

import app.consent.ui.UIStateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides UIStateRepository from VendorModule with no further dependencies; scoping decides
 * whether instances are shared.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConsentRepositoryFactory implements Factory<UIStateRepository> {
  private final VendorModule module;

  public ConsentRepositoryFactory(VendorModule module) {
    this.module = module;
  }

  @Override
  public UIStateRepository get() {
    return provideConsentRepository(module);
  }

  public static ConsentRepositoryFactory create(VendorModule module) {
    return new ConsentRepositoryFactory(module);
  }

  public static UIStateRepository provideConsentRepository(VendorModule instance) {
    // Null from provideStateStore fails fast here.
    return Preconditions.checkNotNullFromProvides(instance.provideStateStore());
  }
}
