/*
 * Produces the SdkConfig by fetching a Context and a DidomiInitializeParameters object from their
 * providers and passing both to CoreModule.provideContextHelper. The factories for
 * HttpRequestClient and NoticeUiProvider in this package take a Provider of SdkConfig as their
 * input.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

/**
 * Creates the SdkConfig that several other bindings depend on, from a Context and the initialize
 * parameters.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreModule_ProvideContextHelperFactory implements Factory<io.didomi.sdk.SdkConfig> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  // Held as a provider so the parameters are read when get() runs, not when the factory is
  // created.
  private final Provider<DidomiInitializeParameters> didomiInitializeParametersProvider;

  public CoreModule_ProvideContextHelperFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.didomiInitializeParametersProvider = didomiInitializeParametersProvider;
  }

  @Override
  public io.didomi.sdk.SdkConfig get() {
    // The Context is resolved before the parameters. If the parameters provider throws, the
    // Context has already been obtained but no SdkConfig is built.
    return provideContextHelper(module, contextProvider.get(), didomiInitializeParametersProvider.get());
  }

  public static CoreModule_ProvideContextHelperFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<DidomiInitializeParameters> didomiInitializeParametersProvider) {
    return new CoreModule_ProvideContextHelperFactory(module, contextProvider, didomiInitializeParametersProvider);
  }

  public static io.didomi.sdk.SdkConfig provideContextHelper(CoreModule instance, Context context,
      DidomiInitializeParameters didomiInitializeParameters) {
    // Rejects a null SdkConfig, so the factories depending on it always get an instance.
    return Preconditions.checkNotNullFromProvides(instance.provideContextHelper(context, didomiInitializeParameters));
  }
}
