/*
 * Writes any Number into the int state via toInt, so 2.7 is stored as 2.
 */
package app.player

import androidx.compose.runtime.MutableIntState

class IntValueSetterLambda(
    @JvmField val state: MutableIntState,
    @JvmField val variant: Int
) : (Number) -> Unit {

    override fun invoke(number: Number) {
        this.state.intValue = number.toInt()
    }
}
