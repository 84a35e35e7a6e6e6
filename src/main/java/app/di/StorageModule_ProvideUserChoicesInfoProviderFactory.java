/*
 * Provides a ConsentState from StorageModule.provideUserChoicesInfoProvider, using no inputs other
 * than the module, and turns a null result into a NullPointerException.
 */
package app.di;

import app.consent.switches.ConsentState;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class StorageModule_ProvideUserChoicesInfoProviderFactory implements Factory<ConsentState> {
  private final StorageModule module;

  public StorageModule_ProvideUserChoicesInfoProviderFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public ConsentState get() {
    // Each get() calls the module again, because this factory keeps no cached value.
    return provideUserChoicesInfoProvider(module);
  }

  public static StorageModule_ProvideUserChoicesInfoProviderFactory create(StorageModule module) {
    return new StorageModule_ProvideUserChoicesInfoProviderFactory(module);
  }

  public static ConsentState provideUserChoicesInfoProvider(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserChoicesInfoProvider());
  }
}
