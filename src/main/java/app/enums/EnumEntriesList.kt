/*
 * Exposes an enum's constants array as a read-only, serializable List that also implements
 * EnumEntries. Membership and index lookups take constant time, using each constant's ordinal
 * instead of scanning.
 */
package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntries

internal class EnumEntriesList<T : Enum<T>>(val entries: Array<out T>) : AbstractList<T>(),
    EnumEntries<T>, Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // Assumes entries is in ordinal order. The identity check rejects a constant whose ordinal
        // slot holds another value.
        return ordinal >= 0 && ordinal < entries.size && entries[ordinal] === element
    }

    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (ordinal >= 0 && ordinal < entries.size && entries[ordinal] === element) ordinal else -1
    }

    /**
     * Enum constants are unique, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
