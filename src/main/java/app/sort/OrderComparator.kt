/*
 * Orders Comparable values: kind 0 compares a to b, and any other kind swaps the operands to sort
 * descending.
 */
package app.sort

class OrderComparator(val kind: Int) : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = when (kind) {
        0 -> { // ASCENDING
            a.compareTo(b)
        }
        else -> { // DESCENDING
            b.compareTo(a)
        }
    }
    /**
     * Returns the shared opposite instance rather than wrapping this comparator, so reversing
     * twice gives back a shared constant.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = if (kind == 0) DESCENDING else ASCENDING
    companion object {
        val ASCENDING: Comparator<Comparable<Any?>> = OrderComparator(0)
        val DESCENDING: Comparator<Comparable<Any?>> = OrderComparator(1)
    }
}
