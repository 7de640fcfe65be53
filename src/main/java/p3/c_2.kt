package p3

import android.graphics.Bitmap

class c_2(
	@JvmField val a: Bitmap,
	@JvmField val b: Map<*, *>
) {

    /**
     * Equal only when both the bitmap and the extras compare equal. hashCode mixes the same two
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is c_2 && a == other.a && b == other.b
    }

    override fun hashCode(): Int {
        var result = a.hashCode()
        result = 31 * result + b.hashCode()
        return result
    }

    override fun toString(): String {
        return "Value(bitmap=$a, extras=$b)"
    }
}
