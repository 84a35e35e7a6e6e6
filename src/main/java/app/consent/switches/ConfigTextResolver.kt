package app.consent.switches

import app.config.ConfigLoader
import app.text.TranslationManager

internal object ConfigTextResolver {

    /**
     * Resolves a generic text string from configuration or translations.
     *
     * First retrieves the app name from the master config.
     * If a non-empty translation is available, it overrides the app name.
     *
     * @param configurationRepository Repository providing access to the app's configuration data.
     * @param languagesHelper Helper responsible for retrieving translated strings.
     * @return The resolved text, translated if available, otherwise the default description.
     */
    @JvmStatic
    fun resolveText(
        configurationRepository: ConfigLoader,
        languagesHelper: TranslationManager
    ): String {
        // The config description is the fallback when no translation is found.
        val textFromConfig = configurationRepository
            .getMasterConfig().app.name

        val textFromTranslations =
            languagesHelper.getCustomTranslation(configurationRepository
                .getMasterConfig().textsConfiguration["app.name"])
        // An empty or null translation means the config description is used, even when that is
        // empty too.
        return textFromTranslations.ifEmpty { textFromConfig }
    }
}
