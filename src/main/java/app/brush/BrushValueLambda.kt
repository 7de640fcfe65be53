package app.brush

/** Supplies either the style's alpha (mode 0) or the style itself. */
class BrushValueLambda(val style: Brush, val mode: Int) : () -> Any {
    /**
     * Any mode other than 0, negatives included, returns the style.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> style.alpha
            else -> style
        }
    }
}
