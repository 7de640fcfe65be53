/*
 * Composable body whose variant is chosen by kind; it receives a composer and a change-flags int.
 * Every variant calls composer.N() instead of its content under the same flags test. Otherwise
 * kind 0 and kinds above 1 call the function held in state.value with the composer and 0. Kind 1
 * wraps a new kind 0 instance around the same state through h0.b_2.c with a fixed key and passes
 * the result to c3.f_2.j.
 */
package app.ui.compose

import Z.Q0_2
import Z.Y_2

class ComposableContent(val kind: Int, state: Y_2) : (Any?, Any?) -> Any? {
    /**
     * This assignment compiles only because Y_2 is a subtype of Q0_2. Kind 1 casts the field back
     * to Y_2 to build the nested instance.
     */
    val state: Q0_2 = state

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> p1.run {
            val composer = this as Z.r_2
            // composer.N() runs instead of the content when the low two bits of p2 equal 2 and composer.y()
            // holds. For example, p2 = 6 gives 6 and 3 = 2.
            if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                composer.N()
            } else {
                @Suppress("UNCHECKED_CAST")
                (state.value as (Z.r_2, Int) -> Any?).invoke(composer, 0)
            }
            Unit
        }
        1 -> p1.run {
            val composer = this as Z.r_2
            if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                composer.N()
            } else {
                // The nested instance shares this state, so both read state.value only at
                // invocation time. The trailing 48 is the flags argument for c3.f_2.j.
                c3.f_2.j(
                    R0.k_2.a(
                        l0.n_2.b,
                        false,
                        StateCallback.CALLBACK_ZERO,
                    ),
                    h0.b_2.c(
                        -533674951,
                        ComposableContent(0, state as Y_2),
                        composer,
                    ),
                    composer,
                    48,
                )
            }
            Unit
        }
        else -> p1.run {
            val composer = this as Z.r_2
            if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                composer.N()
            } else {
                val popupLocal: Z.z_2 = k1.n_2.a_3
                @Suppress("UNCHECKED_CAST")
                (state.value as (Z.r_2, Int) -> Any?).invoke(composer, 0)
            }
            Unit
        }
    }
}
