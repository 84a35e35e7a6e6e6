/*
 * Delivers the value returned by ParametersModule.provideDidomiInitializeParameters as an
 * injectable DidomiInitializeParameters. It takes no inputs other than the module.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiInitializeParameters;

/**
 * Supplies the DidomiInitializeParameters that CoreModule_ProvideContextHelperFactory and ConfigurationModule_ProvideConfigurationRepositoryFactory consume.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParametersModule_ProvideDidomiInitializeParametersFactory implements Factory<DidomiInitializeParameters> {
  // The module given at construction is the only source, so the value returned depends only on
  // that module's state.
  private final ParametersModule module;

  public ParametersModule_ProvideDidomiInitializeParametersFactory(ParametersModule module) {
    this.module = module;
  }

  @Override
  public DidomiInitializeParameters get() {
    // Goes through the static method so the null check also applies on this path.
    return provideDidomiInitializeParameters(module);
  }

  public static ParametersModule_ProvideDidomiInitializeParametersFactory create(ParametersModule module) {
    return new ParametersModule_ProvideDidomiInitializeParametersFactory(module);
  }

  public static DidomiInitializeParameters provideDidomiInitializeParameters(ParametersModule instance) {
    // Missing parameters raise an exception here, before any SdkConfig or ConfigLoader is built from
    // them.
    return Preconditions.checkNotNullFromProvides(instance.provideDidomiInitializeParameters());
  }
}
