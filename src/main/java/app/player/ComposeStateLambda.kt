/*
 * A one-argument callback bound to one MutableState. The index fixed at construction chooses
 * between building a dispose result and writing the argument into the state.
 */
package app.player

import android.content.res.Configuration
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class ComposeStateLambda(
    private val caseIndex: Int, private val state: MutableState<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {

        0 -> {
            p1 as DisposableEffectScope
            StateDisposeResult(state, 0)
        }

        1 -> {
            // Store a copy so later changes to the platform object are not shared
            val configuration = p1 as Configuration
            state.value = Configuration(configuration)
            Unit
        }

        2 -> {
            state.value = p1
            Unit
        }

        else -> {
            // Other indexes accept only a String, and anything else throws ClassCastException.
            state.value = p1 as String
            Unit
        }
    }
}
