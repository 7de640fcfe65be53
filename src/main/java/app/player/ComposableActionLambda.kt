/*
 * Re-runs one of several composable calls with arguments captured earlier. Each instance keeps the
 * caller's change flags, a case index and three untyped slots. invoke casts those slots back to
 * the types the selected target expects. A ClassCastException follows if the captured values don't
 * match the index. The file-level suppressions permit Compose runtime internals such as
 * updateChangedFlags and ComposableLambda, and the unchecked casts to composable function types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.transcript.TranscriptScreenModel
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * Restart lambda that re-invokes one of several composables with its captured
 * arguments and updated change flags.
 */
class ComposableActionLambda(
    private val changedFlags: Int,
    private val caseIndex: Int,
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 of the stored flags is set before updateChangedFlags adjusts them, and the result
        // is passed to every case except 8.
        val updated = updateChangedFlags(changedFlags or 1)
        // Indexes 0 to 11 each select one target. Any other value reaches the final branch, which
        // needs a String receiver.
        when (caseIndex) {
            // Index 0 calls the fragment's TranscriptContent with the screen model and a state
            // holder.
            0 -> (receiver as TranscriptFragment).TranscriptContent(first as TranscriptScreenModel, second as MutableState<Any?>, composer, updated)
            1 -> F.s.a(receiver as F.c_2, first as Modifier, second as @Composable (Any?) -> Unit, composer, updated)
            2 -> I0.V_2.b(receiver as I0.Y_2, first as Modifier, second as @Composable () -> Unit, composer, updated)
            3 -> (receiver as K.G_2).e(first, second as @Composable () -> Unit, composer, updated)
            4 -> L0.u0_2.a(receiver as K0.i0_2, first as L0.i0_2, second as @Composable () -> Unit, composer, updated)
            5 -> O.Q_2.d(receiver as Modifier, first as S.J_2, second as @Composable () -> Unit, composer, updated)
            6 -> T2.z_2.I(receiver as S.k_2, first as l0.d_2, second as @Composable () -> Unit, composer, updated)
            7 -> wb.a_2.e(receiver as T.x0_2, first as Modifier, second as @Composable (Any?) -> Unit, composer, updated)
            // A composable lambda marks itself as changed after updating the flags
            8 -> (receiver as ComposableLambda).invoke(first, second, composer, updateChangedFlags(changedFlags) or 1)
            9 -> (receiver as i0.g_2).e(first, second as @Composable () -> Unit, composer, updated)
            10 -> c3.f_2.c(receiver as () -> Unit, first as k1.t_2, second as @Composable () -> Unit, composer, updated)
            11 -> a.b_2.d(receiver as Modifier, first as () -> Unit, second as () -> Unit, composer, updated)
            else -> f8.b_2.c(receiver as String, first as () -> Unit, second as () -> Unit, composer, updated)
        }
    }
}
