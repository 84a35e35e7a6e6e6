/*
 * Holds one checkbox row with an optional title and description. Equality and hashing cover the
 * check state and both texts, so instances with identical values compare equal.
 */
package io.didomi.sdk.adapters

class CheckboxItem(
    var isChecked: Boolean,
    val title: String?,
    val description: String?
){
    override fun toString(): String {
        return "CheckboxItem(isChecked=$isChecked, title=$title, description=$description)"
    }

    override fun hashCode(): Int {
        var result = if (isChecked) 1 else 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxItem) return false

        // isChecked is mutable, so the same instance can stop equaling a copy after it is toggled,
        // and its hash changes along with it.
        if (isChecked != other.isChecked) return false
        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }
}
