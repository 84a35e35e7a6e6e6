/*
 * Supplies the detail fragment's view model as a singleton DataProcessingViewModel built from
 * injected configuration, event and translation dependencies, overriding only the header title.
 */
package app.consent.ui2

import app.config.ConfigLoader
import app.dialog.DataProcessingViewModel
import app.text.TranslationManager
import io.didomi.sdk.events.EventDispatcher
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The data processing view model used by the detail fragment
 */
@Singleton
class AdditionalDataProcessingModel @Inject constructor(
    configurationRepository: ConfigLoader,
    eventsRepository: EventDispatcher,
    languagesHelper: TranslationManager
) : DataProcessingViewModel(configurationRepository, eventsRepository, languagesHelper) {

    /**
     * A getter, so the translation is looked up again on every read instead of being stored.
     */
    override val headerTitle: String get() {
        return languagesHelper.getTranslation("additional_data_processing")
    }

}
