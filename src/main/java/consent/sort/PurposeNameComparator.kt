/*
 * Orders consent items alphabetically by their translated names, ignoring case.
 */
package consent.sort

import app.model.ConsentItem
import app.text.TranslationManager
import java.text.Normalizer

internal class PurposeNameComparator(private val languagesHelper: TranslationManager) : Comparator<ConsentItem> {

    override fun compare(purpose1: ConsentItem, purpose2: ConsentItem): Int {
        val name1 = languagesHelper.getTranslation(purpose1.name)
        val name2 = languagesHelper.getTranslation(purpose2.name)
        // NFD splits an accented letter into its base letter plus a combining mark, so é sorts
        // among the e words rather than after every unaccented letter.
        val normalizedName1 = Normalizer.normalize(name1, Normalizer.Form.NFD)
        val normalizedName2 = Normalizer.normalize(name2, Normalizer.Form.NFD)
        // Equal names compare as 0.
        return normalizedName1.compareTo(normalizedName2, true)
    }
}
