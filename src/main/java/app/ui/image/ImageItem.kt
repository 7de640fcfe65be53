/*
 * Holds the data for one image entry. Equality and hashing are based on its values, so two items
 * built from equal fields compare and hash alike and can be matched up when lists are diffed.
 */
package app.ui.image

import android.graphics.drawable.Drawable
import app.image.cache.CacheKey
import app.image.source.ImageScale

class ImageItem(
    val drawable: Drawable,
    override val payload: Payload,
    val scale: ImageScale,
    val tint: CacheKey?,
    val label: String?,
    val isCircular: Boolean,
    val isEnabled: Boolean,
) : ItemBase() {
    /**
     * Every constructor field takes part in the comparison. The scale is compared by reference, so
     * two distinct ImageScale instances make the items unequal even if those instances are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageItem &&
            drawable == other.drawable &&
            payload == other.payload &&
            scale === other.scale &&
            tint == other.tint &&
            label == other.label &&
            isCircular == other.isCircular &&
            isEnabled == other.isEnabled
    }

    /**
     * Folds each field's hash with the usual multiply-by-31 step, in the same field order as
     * equals. A null tint or label adds 0.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + payload.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + (tint?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + isCircular.hashCode()
        result = 31 * result + isEnabled.hashCode()
        return result
    }
}
