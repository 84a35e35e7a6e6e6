package app.language

import java.util.Locale

/**
 * Same as [Locale.toLanguageTag] but compatible with pre-API 21
 */
fun Locale.toLegacyLanguageTag():String {
    return when {
        // A blank language gives an empty tag even when a country is set.
        language.isBlank() -> ""
        country.isBlank() -> language
        else -> "$language-$country"
    }
}
