/*
 * A cached bitmap with its extras map, kept as a plain value holder. The extras may have keys and
 * values of any type.
 */
package memorycache

import android.graphics.Bitmap

class MemoryCacheValue(
	@JvmField val bitmap: Bitmap,
	@JvmField val extras: Map<*, *>
) {

    /**
     * Equal only when both the bitmap and the extras compare equal. hashCode mixes the same two
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MemoryCacheValue && bitmap == other.bitmap && extras == other.extras
    }

    override fun hashCode(): Int {
        var result = bitmap.hashCode()
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String {
        return "Value(bitmap=$bitmap, extras=$extras)"
    }
}
