/*
 * Defines the closed set of row kinds a list can show, each with a string identifier that takes
 * part in equality and hashing. Every subtype replaces the base identifier with its own
 * constructor id, which defaults to a fresh random UUID, so two separately built items differ
 * unless they are given the same id. The companion holds a negative integer constant for each
 * kind.
 */
package io.didomi.sdk.adapters

import java.util.UUID

sealed class ListItem {
    /**
     * Every subclass here overrides this, so the UUID made for it is never returned by any of
     * them.
     */
    open val itemId: String = UUID.randomUUID().toString()

    class HeaderItem(
        private var id: String = UUID.randomUUID().toString()
    ) : ListItem() {
        override val itemId: String
            get() = id

        override fun toString(): String {
            return "HeaderItem(id=$itemId)"
        }

        // Equality and the hash depend only on the id, so HeaderItem("a") equals another
        // HeaderItem("a").
        override fun hashCode(): Int {
            return itemId.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderItem) return false

            if (itemId != other.itemId) return false

            return true
        }
    }

    class TextItem(
        val text: String,
        private var id: String = UUID.randomUUID().toString()
    ) : ListItem() {
        override val itemId: String
            get() = id

        override fun toString(): String {
            return "TextItem(text=$text, id=$itemId)"
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + itemId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextItem) return false

            if (text != other.text) return false
            // Because the id is compared, two TextItems with the same text still differ unless
            // they share an id.
            if (itemId != other.itemId) return false

            return true
        }
    }

    class TitleDescriptionItem(
        val title: String,
        val description: String,
        private var id: String = UUID.randomUUID().toString()
    ) : ListItem() {
        override val itemId: String
            get() = id

        override fun toString(): String {
            return "TitleDescriptionItem(title=$title, description=$description, id=$itemId)"
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + itemId.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitleDescriptionItem) return false

            if (title != other.title) return false
            if (description != other.description) return false
            // Matching title and description alone are not enough; the ids must match too.
            if (itemId != other.itemId) return false

            return true
        }
    }

    companion object {
        val typeHeader = -1
        val typeText = -2
        val typeTitleDescription = -3
    }
}
