/*
 * Calls VendorModule.provideUiStateRepository on each get() and returns its UIStateRepository,
 * throwing NullPointerException if the module yields null.
 */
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
public final class VendorModule_ProvideUiStateRepositoryFactory implements Factory<UIStateRepository> {
  private final VendorModule module;

  public VendorModule_ProvideUiStateRepositoryFactory(VendorModule module) {
    this.module = module;
  }

  @Override
  public UIStateRepository get() {
    return provideUiStateRepository(module);
  }

  public static VendorModule_ProvideUiStateRepositoryFactory create(VendorModule module) {
    return new VendorModule_ProvideUiStateRepositoryFactory(module);
  }

  public static UIStateRepository provideUiStateRepository(VendorModule instance) {
    // The static entry point lets a caller that already holds the VendorModule skip the factory
    // object, and the null check still applies.
    return Preconditions.checkNotNullFromProvides(instance.provideUiStateRepository());
  }
}
