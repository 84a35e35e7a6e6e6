/*
 * Holds one toggleable bulk row with an optional title and subtitle. It compares and hashes by all
 * three fields, so two instances with the same state are treated as equal.
 */
package io.didomi.sdk.adapters

class BulkItem (
    var isChecked: Boolean,
    val title: String?,
    val subTitle: String?
) {
    override fun toString(): String {
        return "BulkItem(isChecked=$isChecked, title=$title, subTitle=$subTitle)"
    }

    override fun hashCode(): Int {
        // Seeds the hash with 1 or 0 from isChecked, and a null title or subTitle adds 0;
        // isChecked can change, so the hash can too.
        var result = if (isChecked) 1 else 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BulkItem) return false

        if (isChecked != other.isChecked) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false

        return true
    }
}
