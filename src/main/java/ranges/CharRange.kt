package ranges

public class CharRange(start: Char, endInclusive: Char) : CharRangeBase(start, endInclusive) {

    // Two empty ranges are equal whatever their bounds are.
    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, so hashCode stays consistent with equals, which treats all
     * empty ranges as equal.
     */
    override fun hashCode(): Int = if (first > last) -1 else 31 * first.code + last.code

    override fun toString(): String = "$first..$last"

    companion object {
        init {
            // An empty range of values of type Char.
            CharRange('\u0001', '\u0000')
        }
    }

}
