package app.text

import app.config.ConfigLoader
import app.consent.switches.RegexTextUtils
import app.language.toLegacyLanguageTag
import io.didomi.sdk.Log
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import utils.transformCase

/**
 * Manage interface translations.
 *
 * It is in charge of building the array of texts and manage language changes.
 */
@Singleton
open class TranslationManager @Inject constructor(
    private val configurationRepository: ConfigLoader,
    private val resourcesHelper: ResourcesHelper
) {

    /**
     * The master configuration wins over the SDK configuration, with "en" as the last fallback.
     */
    private val defaultLanguage: String by lazy {
        configurationRepository.masterConfig?.languages?.defaultLanguage
            ?: configurationRepository.sdkConfig?.languages?.defaultLanguage
            ?: "en"
    }

    /**
     * Only languages enabled in the master configuration and also listed as available in the SDK
     * configuration are kept.
     */
    private val availableLanguages: Set<String> by lazy {
        val enabledLanguages = configurationRepository.masterConfig?.languages?.enabled ?: emptySet()
        val configuredLanguages = configurationRepository.sdkConfig?.languages?.available ?: emptySet()

        enabledLanguages.filter { language ->
            LocaleMatcher.containsMatch(configuredLanguages, language)
        }.toSet()
    }

    // Concatenated texts file and texts in configuration file
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>

    // Texts from the preferences and notice content of the configuration
    private lateinit var distributedTexts: Map<String, Map<String, String>>

    // Texts from configuration
    private lateinit var textsConfiguration: Map<String, Map<String, String>>

    // Placeholders and their replacement strings. Used by applyMacros method.
    private lateinit var macros: Map<String, String>

    /**
     * Current locale being used, for example 'en_US' or 'fr'
     */
    open var locale: Locale = Locale.getDefault()
        protected set

    /**
     * Return current language used
     *
     * @return e.g. 'en'
     */
    open val language: String
        get() = locale.toLegacyLanguageTag()

    /**
     * initLocale must run before loadTexts, and both before any translation call, because the
     * lateinit maps are unset until loadTexts.
     */
    init {
        initLocale()
        loadTexts()
    }

    private fun loadTexts() {
        distributedTexts = buildTexts()
        textsConfiguration = configurationRepository.masterConfig?.textsConfiguration ?: emptyMap()
        // Configuration texts are put last, so for the same key they replace the preferences and
        // notice content texts.
        consolidatedTexts = distributedTexts.toMutableMap().apply { putAll(textsConfiguration) }
        macros = buildMacros()
    }

    private fun buildTexts(): Map<String, Map<String, String>> {
        val textMap: MutableMap<String, Map<String, String>> = mutableMapOf()
        configurationRepository.masterConfig?.preferences?.content?.let { content ->
            textMap.putAll(
                mapOf(
                    "preferences.content.agreeToAll" to content.agreeToAll.orEmpty(),
                    "preferences.content.disagreeToAll" to content.disagreeToAll.orEmpty(),
                    "preferences.content.save" to content.save.orEmpty(),
                    "preferences.content.text" to content.text.orEmpty(),
                    "preferences.content.title" to content.title.orEmpty(),
                    "preferences.content.textVendors" to content.textVendors.orEmpty(),
                    "preferences.content.subTextVendors" to content.subTextVendors.orEmpty()
                )
            )
        }
        configurationRepository.masterConfig?.notice?.content?.let { content ->
            textMap.putAll(
                mapOf(
                    "notice.content.notice" to content.noticeText.orEmpty(),
                    "notice.content.dismiss" to content.agreeButtonLabel.orEmpty(),
                    "notice.content.learnMore" to content.learnMoreButtonLabel.orEmpty()
                )
            )
        }
        return textMap
    }

    /**
     * Macros are pairs of fixed String values that must be replaced when present formatted
     * in a special way. They are included in the configuration in the '[app]' attribute.
     *
     * @return A dictionary with macros as keys and its replacement as values
     */
    private fun buildMacros(): Map<String, String> = mapOf(
        "{privacyPolicyURL}" to (configurationRepository.masterConfig?.app?.privacyPolicyURL ?: ""),
        "{websiteName}" to (configurationRepository.masterConfig?.app?.name ?: ""),
        "\"{website_name}\"" to (configurationRepository.masterConfig?.app?.name ?: "")
    )

    /**
     * Custom macros are applied over the built-in ones, so a custom key replaces a built-in macro
     * of the same name.
     */
    private fun mergeMacros(customMacros: Map<String, String>?): Map<String, String> {
        val macros = this.macros.toMutableMap()

        if (!customMacros.isNullOrEmpty()) {
            macros.putAll(customMacros)
        }

        return macros
    }

    /**
     * Replaces macros in the text
     *
     * @param text Original text that might contain macros
     * @param macros Map of patterns and text replacement
     * @param case Text case to apply in the resulting text. Default is no change
     *
     * @return Text with its macros replaced
     */
    private fun applyMacros(text: String?, macros: Map<String, String>, case: TextCase): String? {
        if (text == null) {
            return null
        }
        // A blank text is returned as an empty string, which callers treat as missing and fall
        // back from.
        if (text.isBlank()) {
            return ""
        }

        var parsedText: String = text

        // A blank replacement is skipped, so an unset privacy policy URL or website name leaves
        // its placeholder in the text.
        for ((key, value) in macros) {
            // The "%"-prefixed form is replaced first; otherwise replacing the bare key would
            // leave a stray "%" before the value.
            value.takeIf { it.isNotBlank() }?.let { replacement ->
                parsedText = parsedText.replace("%$key", replacement)
                    .replace(key, replacement)
            }
        }

        return parsedText.transformCase(case, locale)
    }

    /**
     * Calculate and set the locale being used by the SDK
     *
     * Order: Device Language > Default language > First available language > SDK Configuration default language > English language
     */
    private fun initLocale() {
        val defaultLanguageIsAvailable: Boolean = LocaleMatcher.containsMatch(
            availableLanguages,
            defaultLanguage
        )
        val defaultCountries: Map<String, String>? = configurationRepository.sdkConfig?.languages?.defaultCountries

        // Device language
        val deviceLanguage: String? = LocaleMatcher.findBestMatch(
            languagePlaceholders = availableLanguages,
            countryPlaceholders = defaultCountries,
            defaultLocale = Locale.getDefault()
        )
        // The device language is used only when a supported match is found and it fits the
        // language code format.
        if (RegexTextUtils.isLocalePattern(deviceLanguage)) {
            locale = LocaleMatcher.toLocale(deviceLanguage)
            return
        }
        // Default language
        if (defaultLanguageIsAvailable) {
            locale = LocaleMatcher.toLocale(defaultLanguage)
            return
        }

        // We pick the first available language that is supported by the SDK
        if (availableLanguages.isNotEmpty()) {
            locale = LocaleMatcher.toLocale(availableLanguages.first())
            return
        }

        // SDK Configuration default language
        locale = LocaleMatcher.toLocale(
            configurationRepository.sdkConfig?.languages?.defaultLanguage ?: "en"
        )
    }

    /**
     * Get the custom translation stored in the Master configuration for the current locale, with case applied
     *
     * @param langs Dictionary with all custom translations, the keys are the locales
     * @param transform Case to be applied the resulting text. Default is no apply any case
     *
     * @return A valid string for current locale
     */
    @JvmOverloads
    open fun getCustomTranslation(langs: Map<String, String>?, transform: TextCase = TextCase.NONE): String {
        // Returns an empty string, not null, when there is no entry for the current language.
        return langs?.get(this.language)
            ?.transformCase(transform, locale)
            ?: ""
    }

    /**
     * Get the custom translation stored in the Master configuration for the current locale, with case applied. When a valid value is not present fall back to the internal texts.
     *
     * @param langs Dictionary with all custom translations, the keys are the locale
     * @param key Key in the internal texts catalog, `langs` has priority over this
     * @param transform Case to apply in the resulting text. Default is no apply any case
     *
     * @return A valid string for current locale
     */
    @JvmOverloads
    open fun getCustomTranslationWithDefault(
        langs: Map<String, String>?,
        key: String,
        transform: TextCase = TextCase.NONE
    ): String = applyMacros(langs?.get(this.language), this.macros, transform)
        ?: getTranslation(key, transform)

    /**
     * Get the internal and concatenated texts (including configuration) that match the supplied key.
     *
     * @param key A key to get the array of texts, IDs are in the format `0.0.0`. For texts of content, vendors, etc, the key is in the format `preferences.content.agreeToAll`
     *
     * @return Dictionary with the possible translations for the specified key. The keys of the dictionary are the locales
     */
    open fun getTextsByKey(key: String): Map<String, String>? {
        return consolidatedTexts[key]
    }

    @JvmOverloads
    open fun getTranslatedText(key: String, transform: TextCase = TextCase.NONE, macros: Map<String, String>? = null): String {
        // Lookup order: configured text in the current language, then in the default language,
        // then the resource text in each language, and finally the key itself.
        val internalText = applyMacros(getTextsByKey(key)?.get(this.language), mergeMacros(macros), transform)
        if (internalText.isNullOrBlank()) {
            val defaultLangText = applyMacros(getTextsByKey(key)?.get(this.defaultLanguage), mergeMacros(macros), transform)
            if (defaultLangText.isNullOrBlank()) {
                return getTranslation(key, transform, macros, this.language).takeIf { it.isNotBlank() }
                    ?: getTranslation(key, transform, macros, this.defaultLanguage).takeIf { it.isNotBlank() }
                    ?: key
            }
            return defaultLangText
        }
        return internalText
    }

    /**
     * Get the internal text file that match the supplied key.
     *
     * @param key A key to get the array of texts, IDs so far are in the format `0.0.0`
     * @param transform Case to apply in the resulting text. Default is no apply any case
     * @param macros A dictionary of macros to be replaced in the resulting text
     * @param language ISO language. Default is the current SDK language
     *
     * @return The translated text, the key itself when no translation is found, or an empty string for a blank key
     */
    @JvmOverloads
    open fun getTranslation(key: String?, transform: TextCase = TextCase.NONE, macros: Map<String, String>? = null, language: String = this.language): String {
        // A null or blank key gives an empty string; an unknown key gives the key back unchanged.
        if (key.isNullOrBlank()) {
            return ""
        }
        return resourcesHelper.getString(key, language)
            ?.let { applyMacros(it, mergeMacros(macros), transform) }
            ?: key
    }

    /**
     * Get the translated text that matches the supplied key, with no case applied and no extra macros.
     *
     * @param key A key to get the array of texts, IDs are in the format `0.0.0`. For texts of content, vendors, etc, the key is in the format `preferences.content.agreeToAll`
     *
     * @return A valid string for current locale
     */
    fun getText(key: String): String {
        return getTranslatedText(key)
    }

    fun getCustomTranslationDefault(langs: Map<String, String>?): String {
        return getCustomTranslation(langs)
    }

    /**
     * Set the locale to be used for showing texts and interacting with online data.
     *
     * @param languageCode ISO Language to be used
     *
     * @return True when the operation was successfully completed
     */
    open fun setLanguage(languageCode: String): Boolean {
        // The code is checked twice: first its format, then whether it resolves to an enabled and
        // available language.
        if (RegexTextUtils.isLocalePattern(languageCode).not()) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return false
        }

        val supportedLanguageCode = LocaleMatcher.findBestMatch(
            languagePlaceholders = availableLanguages,
            countryPlaceholders = configurationRepository.sdkConfig?.languages?.defaultCountries,
            defaultLocale = LocaleMatcher.toLocale(languageCode)
        )
        if (RegexTextUtils.isLocalePattern(supportedLanguageCode).not()) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return false
        }

        // When loading texts fails, the locale set just before is reset by refresh, which redoes
        // the initial locale choice and texts.
        return try {
            locale = LocaleMatcher.toLocale(supportedLanguageCode)
            loadTexts()
            true
        } catch (e: Exception) {
            Log.e("Error, language '$supportedLanguageCode' is not supported.")
            refresh()
            false
        }
    }

    open fun refresh() {
        initLocale()
        loadTexts()
    }
}
