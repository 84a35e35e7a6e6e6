/*
 * Creates DataProcessingViewModel instances by calling its constructor with a ConfigLoader, an
 * EventDispatcher and a TranslationManager. get() resolves the three providers and forwards to
 * newInstance, which is also public for callers that already hold the values.
 * AdditionalDataProcessingDialog_MembersInjector receives a Provider of this view model for the
 * dialog's model field.
 */
package app.dialog;

import app.config.ConfigLoader;
import app.text.TranslationManager;
import io.didomi.sdk.events.EventDispatcher;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DataProcessingViewModel from its three providers; a new model on every get() call.
 */
@DaggerGenerated
public final class DataProcessingViewModel_Factory implements Factory<DataProcessingViewModel> {
  private final Provider<ConfigLoader> configurationRepositoryProvider;

  private final Provider<EventDispatcher> eventsRepositoryProvider;

  private final Provider<TranslationManager> languagesHelperProvider;

  public DataProcessingViewModel_Factory(Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<EventDispatcher> eventsRepositoryProvider,
      Provider<TranslationManager> languagesHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
  }

  @Override
  public DataProcessingViewModel get() {
    // Arguments are resolved left to right in the constructor's parameter order. The three types
    // all differ, so a swapped argument would fail to compile.
    return newInstance(configurationRepositoryProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get());
  }

  public static DataProcessingViewModel_Factory create(Provider<ConfigLoader> configurationRepositoryProvider,
      Provider<EventDispatcher> eventsRepositoryProvider,
      Provider<TranslationManager> languagesHelperProvider) {
    return new DataProcessingViewModel_Factory(configurationRepositoryProvider, eventsRepositoryProvider, languagesHelperProvider);
  }

  public static DataProcessingViewModel newInstance(ConfigLoader configurationRepository,
      EventDispatcher eventsRepository,
      TranslationManager languagesHelper) {
    // The constructor runs directly, with no checkNotNullFromProvides step, so a null from any
    // provider is passed in unchanged.
    return new DataProcessingViewModel(configurationRepository, eventsRepository, languagesHelper);
  }
}
