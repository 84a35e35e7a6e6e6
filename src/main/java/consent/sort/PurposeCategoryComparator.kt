package consent.sort

import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal class PurposeCategoryComparator(private val categories: List<PurposeCategory>) : Comparator<Purpose> {

    override fun compare(purpose1: Purpose, purpose2: Purpose): Int {
        var indexO1 = Int.MAX_VALUE
        var indexO2 = Int.MAX_VALUE
        categories.forEachIndexed { index, category ->
            if (purpose1.id == category.purposeId) {
                indexO1 = index
            }
            if (purpose2.id == category.purposeId) {
                indexO2 = index
            }
        }
        // A purpose with no category entry keeps Int.MAX_VALUE and sorts after every listed one.
        // When both are unlisted, or match the same entry, they compare equal.
        return indexO1.compareTo(indexO2)
    }

}
