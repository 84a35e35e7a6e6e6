/*
 * A Dagger factory for AdditionalDataProcessingModel, which needs a ConfigLoader, the SDK
 * EventDispatcher and a TranslationManager. create() only stores the three providers. Each get()
 * asks them in that order and passes the results to newInstance(), which calls the model's
 * constructor. Calling newInstance() directly builds a model from objects already in hand,
 * skipping the providers.
 */
package app.consent.ui2;

import app.config.ConfigLoader;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import app.text.TranslationManager;

import javax.inject.Provider;

@DaggerGenerated
public final class AdditionalDataProcessingModel_Factory implements Factory<AdditionalDataProcessingModel> {
  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public AdditionalDataProcessingModel_Factory(Provider<ConfigLoader> configLoaderProvider,
      Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider, Provider<TranslationManager> translationManagerProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public AdditionalDataProcessingModel get() {
    // This builds a new model per call; if a provider throws, none of the following providers is
    // asked and nothing is built.
    return newInstance(configLoaderProvider.get(), eventDispatcherProvider.get(), translationManagerProvider.get());
  }

  public static AdditionalDataProcessingModel_Factory create(
      Provider<ConfigLoader> configLoaderProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventDispatcherProvider,
      Provider<TranslationManager> translationManagerProvider) {
    return new AdditionalDataProcessingModel_Factory(configLoaderProvider, eventDispatcherProvider, translationManagerProvider);
  }

  public static AdditionalDataProcessingModel newInstance(ConfigLoader configLoader,
      io.didomi.sdk.events.EventDispatcher eventDispatcher, TranslationManager translationManager) {
    return new AdditionalDataProcessingModel(configLoader, eventDispatcher, translationManager);
  }
}
