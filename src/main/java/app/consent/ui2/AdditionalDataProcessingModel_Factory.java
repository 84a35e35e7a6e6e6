package app.consent.ui2;

import app.config.ConfigLoader;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import app.text.TranslationManager;

import javax.inject.Provider;

/**
 * Builds an AdditionalDataProcessingModel from three providers. A new model is constructed on
 * every get() call.
 */
@DaggerGenerated
public final class AdditionalDataProcessingModel_Factory implements Factory<AdditionalDataProcessingModel> {
  private final Provider<ConfigLoader> configProvider;

  private final Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider;

  private final Provider<TranslationManager> repositoryProvider;

  public AdditionalDataProcessingModel_Factory(Provider<ConfigLoader> configProvider,
      Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider, Provider<TranslationManager> repositoryProvider) {
    this.configProvider = configProvider;
    this.eventsProvider = eventsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AdditionalDataProcessingModel get() {
    // The arguments are passed in constructor order: config, events, repository. Reordering the
    // providers here without changing the constructor would compile only where types differ.
    return newInstance(configProvider.get(), eventsProvider.get(), repositoryProvider.get());
  }

  /**
   * Static helper for code that wires providers without calling the constructor directly. It does
   * the same thing as the constructor.
   */
  public static AdditionalDataProcessingModel_Factory create(
      Provider<ConfigLoader> configProvider, Provider<io.didomi.sdk.events.EventDispatcher> eventsProvider,
      Provider<TranslationManager> repositoryProvider) {
    return new AdditionalDataProcessingModel_Factory(configProvider, eventsProvider, repositoryProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the model directly, with no
   * providers involved.
   */
  public static AdditionalDataProcessingModel newInstance(ConfigLoader config,
      io.didomi.sdk.events.EventDispatcher events, TranslationManager repository) {
    return new AdditionalDataProcessingModel(config, events, repository);
  }
}
