package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiInitializeParameters;

/**
 * Supplies the DidomiInitializeParameters that SdkFactory and ConsentComponentFactory consume.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InitParametersFactory implements Factory<DidomiInitializeParameters> {
  private final ParametersModule module;

  public InitParametersFactory(ParametersModule module) {
    this.module = module;
  }

  @Override
  public DidomiInitializeParameters get() {
    return provideInitParameters(module);
  }

  public static InitParametersFactory create(ParametersModule module) {
    return new InitParametersFactory(module);
  }

  public static DidomiInitializeParameters provideInitParameters(ParametersModule instance) {
    // Missing parameters raise an exception here, before any c_2 or ConfigLoader is built from
    // them.
    return Preconditions.checkNotNullFromProvides(instance.provideDidomiInitializeParameters());
  }
}
