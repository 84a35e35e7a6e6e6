/*
 * Filters a purpose category tree in place, processing entries in list order so the first
 * occurrence of a purpose or category wins. Each top-level entry is tested by isHiddenCategory
 * against the ids marked so far, and a kept entry marks its own id. Its children are then screened
 * by isEmptyCategory, and each surviving child marks its purposeId. A non-Purpose entry whose
 * children all got removed is dropped as well.
 */
package utils

import io.didomi.sdk.purpose.common.model.PurposeCategory

internal fun PurposeCategory.getType() = PurposeCategory.Type.fromValue(this.typeAsString)

/**
 * Returns true to drop a child. A Purpose child survives only if its id is empty and its purposeId
 * is non-empty and unmarked; Category and Unknown children are always dropped.
 */
private fun PurposeCategory.isEmptyCategory(markedPurposeIds: Set<String>): Boolean {
    return when (getType()) {
        PurposeCategory.Type.Purpose -> id.isNotEmpty() || purposeId.isEmpty() || markedPurposeIds.contains(purposeId)
        PurposeCategory.Type.Category, PurposeCategory.Type.Unknown -> true
    }
}

/**
 * A Purpose entry needs an empty id and an unmarked, non-empty purposeId. A Category entry needs a
 * non-empty, unmarked id and an empty purposeId. Unknown entries are always hidden.
 */
private fun PurposeCategory.isHiddenCategory(markedCategoryIds: Set<String>, markedPurposeIds: Set<String>): Boolean {

    return when (getType()) {
        PurposeCategory.Type.Purpose -> id.isNotEmpty()
            || purposeId.isEmpty()
            || markedPurposeIds.contains(purposeId)

        PurposeCategory.Type.Category -> {
            id.isEmpty() || purposeId.isNotEmpty() || markedCategoryIds.contains(id)
        }
        PurposeCategory.Type.Unknown -> true
    }
}

/**
 * Remove any purpose and category items that will be duplicated or shouldn't be displayed
 */
internal fun List<PurposeCategory>.normalizeCategories(): List<PurposeCategory> {

    val markedPurposeIds = mutableSetOf<String>()
    val markedCategoryIds = mutableSetOf<String>()

    val removedCategories = mutableListOf<PurposeCategory>()

    this.forEach { category ->
        val type = category.getType()
        if (category.isHiddenCategory(markedCategoryIds, markedPurposeIds)) {
            removedCategories.add(category)
        } else {
            // Mark the purpose or category id as already displayed
            if (type == PurposeCategory.Type.Purpose) {
                markedPurposeIds.add(category.purposeId)
            } else if (type == PurposeCategory.Type.Category) {
                markedCategoryIds.add(category.id)
            }

            val removedChildren = mutableListOf<PurposeCategory>()
            category.children.forEach { childCategory ->
                if (childCategory.isEmptyCategory(markedPurposeIds)) {
                    removedChildren.add(childCategory)
                } else {
                    markedPurposeIds.add(childCategory.purposeId)
                }
            }

            // Remove marked children items
            (category.children as MutableList<PurposeCategory>).removeAll(removedChildren)

            // Mark as removed categories with no child items
            if (category.children.isEmpty() && type != PurposeCategory.Type.Purpose) {
                // The category's id stays marked even though it is dropped here, so a later entry
                // with the same id is still hidden.
                removedCategories.add(category)
            }
        }
    }
    (this as MutableList<PurposeCategory>).removeAll(removedCategories)
    // The receiver and each kept entry's children list have already been changed in place; this
    // returns a separate copy of the filtered list.
    return this.toList()
}
