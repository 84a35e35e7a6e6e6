package app.di;

import app.consent.switches.ConsentState;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds ConsentState to the StorageModule provider; each get() calls the module again, so any
 * reuse of one instance depends on component scoping.
 */
@DaggerGenerated
public final class CoreConfigFactory implements Factory<ConsentState> {
  private final StorageModule module;

  public CoreConfigFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public ConsentState get() {
    return provideCoreConfig(module);
  }

  public static CoreConfigFactory create(StorageModule module) {
    return new CoreConfigFactory(module);
  }

  public static ConsentState provideCoreConfig(StorageModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so consumers never receive a
    // null ConsentState.
    return Preconditions.checkNotNullFromProvides(instance.provideDataRegistry());
  }
}
