package app.consent.switches

object RegexTextUtils {

    /**
     * Trims whitespace from the beginning and end of the given text.
     *
     * @param text The text to be trimmed.
     */
    @JvmStatic
    fun trimText(text: CharSequence): CharSequence {
        return text.trim()
    }

    /**
     * Removes all occurrences of `<a>` and `</a>` tags from the given HTML string.
     *
     * This function is useful for cleaning up HTML text by removing anchor tags,
     * which are commonly used for creating links. The resulting string will no longer
     * contain these tags, but the link text (if any) will remain.
     *
     * @param html The HTML string from which `<a>` tags will be removed.
     * @return A new string with all `<a>` and `</a>` tags removed.
     */
    @JvmStatic
    fun removeLinkTags(html: String): String {
        // Matches opening tags with any attributes plus closing tags, case-sensitively; uppercase
        // <A> is kept.
        return html.replace("</?a(\\s[^>]*)?>".toRegex(), "") // Removes both <a> and </a> tags
    }

    /**
     * Checks if the given string matches the locale pattern.
     *
     * @param input The string to be checked.
     * @return `true` if the string matches the pattern, `false` otherwise.
     */
    @JvmStatic
    fun isLocalePattern(input: String?): Boolean {
        // Null is checked as an empty string, so the result depends on whether the pattern accepts
        // empty input.
        return Patterns.INSTANCE.localeRegex.matches(input ?: "")
    }

    /**
     * Checks if the given string matches the language pattern.
     *
     * @param input The string to be checked.
     * @return `true` if the string matches the pattern, `false` otherwise.
     */
    @JvmStatic
    fun isLanguagePattern(input: String?): Boolean {
        return Patterns.INSTANCE.languageRegex.matches(input ?: "")
    }
}
