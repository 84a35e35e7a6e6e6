package app.text

import app.consent.switches.Patterns
import app.consent.switches.RegexTextUtils
import app.language.toLegacyLanguageTag
import java.util.Locale

/**
 * Device locale prefixed resources matcher
 */
object LocaleMatcher {

    /**
     * Check if Set<String> contains a match for the provided string
     */
    @JvmStatic
    fun containsMatch(strings: Set<String>?, match: String?): Boolean {
        // A null or empty set, or a blank match, gives false. A blank string never matches
        // anything.
        if (strings.isNullOrEmpty() || match.isNullOrBlank()) {
            return false
        }

        for (candidate in strings) {
            if (matches(candidate, match)) {
                return true
            }
        }

        return false
    }

    /**
     * Find the best matching language placeholder for the given locale
     * @param languagePlaceholders : set of available language tags
     * i.e. `"fr", "en-US", "en-CA", "fr-CA", "fr-BE", "en-GB"`
     * @param countryPlaceholders : map of language code to preferred country code
     * i.e. `"en" to "US", "fr" to "CA"`
     */
    @JvmStatic
    fun findBestMatch(
        languagePlaceholders: Set<String>?,
        countryPlaceholders: Map<String, String>?,
        defaultLocale: Locale?
    ): String? {
        if (languagePlaceholders.isNullOrEmpty() || defaultLocale == null) {
            return null
        }

        // < 1. Search for direct match (ie. "fr-CA" on French Canada devices) >
        if (languagePlaceholders.any { matches(it, defaultLocale.toLegacyLanguageTag()) }) {
            // When several entries match, for example ones differing only in case or separator,
            // the set's iteration order decides which one is returned.
            return languagePlaceholders.firstOrNull { matches(it, defaultLocale.toLegacyLanguageTag()) }
        }

        // With no preferred-country map, the search goes straight to a language-only match.
        if (countryPlaceholders.isNullOrEmpty()) {
            // 2. Search for similar match by country (ie. "fr-CA" for "fr-BE" devices)
            // N/A

            // 3. Similar match by language from available languages list (ie. "fr" for "fr-BE" devices)

            return findLanguageMatch(languagePlaceholders, defaultLocale.language)
        } else {
            // < 2. Search for similar match by country (ie. "fr-CA" for "fr-BE" devices) >
            val countryCode = defaultLocale.language

            // The map is keyed by language code. For example, a "fr-BE" device with "fr" to "CA"
            // looks for "fr-CA".
            val matchCountryCode = countryPlaceholders[countryCode]

            if (!matchCountryCode.isNullOrBlank() &&
                containsMatch(languagePlaceholders, "$countryCode-$matchCountryCode")
            ) {
                // This returns the built tag rather than the stored entry, so its case or
                // separator can differ from the set's spelling.
                return "$countryCode-$matchCountryCode"
            } else {
                // < 3. Similar match by language from available languages list (ie. "fr" for "fr-BE" devices) >
                return findLanguageMatch(languagePlaceholders, defaultLocale.language)
            }
        }
    }

    /**
     * Compares two language tags ignoring case, then again with their separators normalized to "-"
     */
    @JvmStatic
    fun matches(languageInfos: String?, deviceInfos: String?): Boolean {
        // A blank tag on either side never matches.
        if (languageInfos.isNullOrBlank() || deviceInfos.isNullOrBlank()) {
            return false
        }

        if (languageInfos.equals(deviceInfos, ignoreCase = true)) {
            // 1st try "<language>-<country>" exact match
            return true
        } else if (Patterns.INSTANCE.separatorRegex.replace(
                languageInfos,
                "-"
            ).equals(Patterns.INSTANCE.separatorRegex.replace(deviceInfos, "-"), ignoreCase = true)
        ) {
            // 2nd try after normalizing separators to "-"
            return true
        }

        return false
    }

    @JvmStatic
    private fun findLanguageMatch(languagePlaceholders: Set<String>, language: String):String? {
        // Only the part before the first separator is kept. Only entries equal to the bare code
        // match, so "fr-CA" is never picked for "fr".
        val languageCode = Patterns.INSTANCE.separatorRegex.split(language, 0)[0]

        return languagePlaceholders.firstOrNull() {
            it.equals(languageCode, ignoreCase = true)
        }
    }

    fun toLocale(locale: String?): Locale {
        // Anything isLocalePattern rejects falls back to the JVM default locale.
        if (!RegexTextUtils.isLocalePattern(locale)) {
            return Locale.getDefault()
        }
        return if (locale!!.contains(Patterns.INSTANCE.separatorRegex)) {
            // Only the first two parts are used. For example, "fr-be" becomes Locale("fr", "BE").
            val languageAndCountry = locale.split(Patterns.INSTANCE.separatorRegex)
            // Locale.ENGLISH keeps case mapping independent of the default locale, such as Turkish
            // dotted and dotless i.
            val language = languageAndCountry[0].lowercase(Locale.ENGLISH)
            val country = languageAndCountry[1].uppercase(Locale.ENGLISH)
            Locale(language, country)
        } else {
            Locale(locale)
        }
    }
}
