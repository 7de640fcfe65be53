/*
 * A Brush that pairs a style value with an alpha and gives a fixed duration, with value-based
 * equality over the style and alpha.
 */
package app.brush

import s0.K_2
import s0.p_2
import s0.t_2

class BrushStyle(
    val style: p_2,
    override val alpha: Float
) : Brush {

    override val duration: Long
        get() = t_2.j

    override val value: K_2
        get() = style

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (style != other.style) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
        // Float.hashCode below, so equal brushes always hash alike.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = style.hashCode()
        result = 31 * result +alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$style, alpha=$alpha)"
    }

}
