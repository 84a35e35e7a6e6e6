/*
 * Wraps a Set<Int> as the iabtcf IntIterable that PublisherRestrictionEntry builders accept.
 * SetIntIterable keeps its own copy of the set and hands out SetIntIterator instances over a
 * further list copy. As a result, removing through an iterator never changes the iterable or the
 * caller's set.
 */
package app.consent

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

internal object IntIterableFactory {

    fun toIntIterable(intSet: Set<Int>): IntIterable {
        return SetIntIterable(intSet)
    }

    class SetIntIterable(intSet: Set<Int>) : IntIterable() {
        private val intSet = intSet.toMutableSet()

        override fun contains(element: Int): Boolean {
            return intSet.contains(element)
        }

        override fun intIterator(): SetIntIterator {
            return SetIntIterator(intSet)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is IntIterable) {
                return false
            }
            // Equality holds against any IntIterable with the same elements, compared as sets.
            // hashCode uses the same set, so equal instances hash alike.
            if (intSet != other.toSet()) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return intSet.hashCode()
        }
    }

    class SetIntIterator(intSet: Set<Int>) : IntIterator {
        // Iterates over a mutable copy so that remove() works
        private val iterator = intSet.toMutableList().iterator()

        override fun next(): Int {
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun nextInt(): Int {
            return iterator.next()
        }

        override fun remove() {
            iterator.remove()
        }
    }
}
