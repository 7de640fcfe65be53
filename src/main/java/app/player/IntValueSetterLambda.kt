package app.player

import androidx.compose.runtime.MutableIntState

class IntValueSetterLambda(
    @JvmField val to: MutableIntState,
    @JvmField val variant: Int
) : (Number) -> Unit {

    /**
     * Non-integer numbers are truncated toward zero, so 2.9 sets 2.
     */
    override fun invoke(number: Number) {
        this.to.intValue = number.toInt()
    }
}
