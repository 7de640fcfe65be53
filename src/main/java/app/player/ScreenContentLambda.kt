/*
 * Routes several composable content calls through one two-argument lambda. invoke casts its first
 * argument to the composer, picks the target by caseIndex and forwards the receiver-specific call.
 * Every case except 3 reads changedValue and discards it, then passes changedFlags with its lowest
 * bit set through Z.d_2.Q to the target along with the composer. Case 3 instead treats
 * changedFlags as an item index into the receiver's intervals.
 */
package app.player

import kotlin.jvm.internal.Lambda
import text.transcription.audio.transcribe.ui.splash.SplashActivity
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * Two-argument composable lambda that passes the composer on to the content function picked by [caseIndex].
 */
class ScreenContentLambda(
    val receiver: Any?,
    val changedFlags: Int,
    val caseIndex: Int
) : Lambda<Any?>(2), ub.e_2 {
    override fun invoke(composer: Any?, changedValue: Any?): Any? = when (caseIndex) {
        0 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            // Setting bit 0 turns a changedFlags of 4 into 5, while 5 stays 5, before Z.d_2.Q sees
            // it.
            val changed = Z.d_2.Q(changedFlags or 1)
            (receiver as TranscriptFragment).renderPlaybackControls(changed, compose)
            Unit
        }
        1 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            (receiver as D.K_2).a(changed, compose)
            Unit
        }
        2 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            I.o_2.a(receiver as l0.q_2, compose, changed)
            Unit
        }
        3 -> {
            val compose = composer as Z.r_2
            // Skips when nothing changed and the composer allows skipping.
            if (((changedValue as Number).toInt() and 3) == 2 && compose.y()) {
                compose.N()
            } else {
                val itemProvider = receiver as J.h_2
                val intervals = itemProvider.b.a
                // Here changedFlags is a global position. Subtracting the interval's start a gives
                // the position inside that interval; for example, 12 in an interval starting at 10
                // gives 2.
                val interval = intervals.o(changedFlags)
                val localIndex = changedFlags - interval.a
                val content = (interval.c as J.e_2).c
                content.invoke(itemProvider.c, localIndex, compose, 0)
            }
            Unit
        }
        4 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            c3.f_2.e(receiver as h0.a_2, compose, changed)
            Unit
        }
        5 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            (receiver as L0.t0_2).a(changed, compose)
            Unit
        }
        6 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            O.Q_2.e(receiver as S.J_2, compose, changed)
            Unit
        }
        7 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            (receiver as k1.s).a(changed, compose)
            Unit
        }
        8 -> {
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            (receiver as k1.w_2).a(changed, compose)
            Unit
        }
        else -> {
            // Any caseIndex outside 0 to 8, including negative ones, lands here and needs a
            // SplashActivity receiver.
            val compose = composer as Z.r_2
            (changedValue as Number).toInt()
            val changed = Z.d_2.Q(changedFlags or 1)
            (receiver as SplashActivity).SplashContent(changed, compose)
            Unit
        }
    }
}
