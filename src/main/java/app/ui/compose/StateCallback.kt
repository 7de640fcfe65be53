/*
 * One-argument callback whose id picks the action. Ids 0 and 3 call g on an R0.j_2, with R0.p_2.s
 * and R0.p_2.r respectively. Ids 1, 2 and 4 only cast the argument, so a wrong type still throws
 * ClassCastException. Any other id calls n() on a k1.w_2 only while it is attached to a window.
 */
package app.ui.compose

import I0.N_2

class StateCallback(val id: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (id) {
        0 -> p1.also {
            (it as R0.j_2).g(R0.p_2.s, Unit)
        }.let { Unit }
        1 -> p1.let {
            (it as Number).toLong()
            Unit
        }
        2 -> p1.also { it as N_2 }.let { Unit }
        3 -> p1.also {
            (it as R0.j_2).g(R0.p_2.r, Unit)
        }.let { Unit }
        4 -> p1.also { it as N_2 }.let { Unit }
        else -> p1.also {
            (it as k1.w_2).let { view ->
                if (view.isAttachedToWindow) view.n()
            }
        }.let { Unit }
    }

    companion object {
        /**
         * Shared instances: ComposableContent passes CALLBACK_ZERO, and the position-watch loop
         * passes CALLBACK_ONE.
         */
        val CALLBACK_ZERO = StateCallback(0)
        val CALLBACK_ONE = StateCallback(1)
        val CALLBACK_TWO = StateCallback(2)
        val CALLBACK_THREE = StateCallback(3)
        val CALLBACK_FOUR = StateCallback(4)
        val CALLBACK_FIVE = StateCallback(5)
    }
}
