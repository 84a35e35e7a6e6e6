package app.consent.switches

import consent.util.nameKey
import app.model.ConsentItem
import app.text.TranslationManager

object DataProcessingFormatter {

    /**
     * Formats a collection of data processing terms into a newline-separated string.
     * Each term is translated using the current language and formatted as a bullet point.
     *
     * @param languagesHelper Translation service to get localized names
     * @param dataProcessings Collection of data processing terms to format
     * @return Newline-separated string of formatted data processing terms
     */
    @JvmStatic
    fun formatDataProcessings(
        languagesHelper: TranslationManager,
        dataProcessings: Collection<ConsentItem>
    ): String = joinSortedLines(buildList(dataProcessings.size) {
        // Untranslated or duplicate names are kept; the output has one line per input element.
        dataProcessings.forEach { dataProcessing ->
            add(languagesHelper.getTranslation(dataProcessing.nameKey()))
        }
    })

    /**
     * Prefixes each entry with the bullet (if any), sorts the entries and joins them with newlines
     */
    @JvmStatic
    @JvmOverloads
    fun joinSortedLines(list: List<String>, bullet: String? = "•"): String =
        (bullet?.let { b -> list.map { "$b $it" } } ?: list)
            .sorted()
            .joinToString("\n")

    /**
     * Prefixes each entry with the bullet (if any) and joins them with newlines, keeping their order
     */
    @JvmStatic
    @JvmOverloads
    fun joinLines(list: List<String>, bullet: String? = "•"): String =
        (bullet?.let { b -> list.map { "$b $it" } } ?: list)
            .joinToString("\n")
}
