package app.di;

import app.vendor.VendorRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides VendorRepository from AndroidModule even though the class is named ConfigFactory.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigFactory implements Factory<VendorRepository> {
  private final AndroidModule module;

  public ConfigFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public VendorRepository get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AndroidModule module) {
    return new ConfigFactory(module);
  }

  public static VendorRepository provideConfig(AndroidModule instance) {
    // A null VendorRepository from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStorage());
  }
}
