/*
 * get() calls the module's provideLocalStorage() through the static method on every request, with
 * no caching in this class. The static method can also be called with any AndroidModule to bypass
 * the factory object.
 */
package app.di;

import app.vendor.VendorRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides VendorRepository from AndroidModule.provideLocalStorage.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AndroidModule_ProvideLocalStorageFactory implements Factory<VendorRepository> {
  private final AndroidModule module;

  public AndroidModule_ProvideLocalStorageFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public VendorRepository get() {
    return provideLocalStorage(module);
  }

  public static AndroidModule_ProvideLocalStorageFactory create(AndroidModule module) {
    return new AndroidModule_ProvideLocalStorageFactory(module);
  }

  public static VendorRepository provideLocalStorage(AndroidModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching consumers of
    // VendorRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStorage());
  }
}
