/*
 * Captures the arguments for one of two composable calls and replays them on invoke: kind 0 calls
 * TranscriptFragment.renderActionRow and kind 1 calls T.X_2.a. Both secondary constructors store
 * the modifier in the state field. Kind 1 also stores its content in text and its H.i argument in
 * fragment, so the casts in invoke depend on which constructor built the instance.
 */
package app.player

import kotlin.jvm.internal.Lambda
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptDialogContent2 private constructor(
    val kind: Int,
    val text: Any,
    val onAction: () -> Unit,
    val state: l0.q_2,
    val enabled: Boolean,
    val changedBits: Int,
    val fragment: Any,
) : Lambda<Unit>(2), (Z.r_2, Int) -> Unit {

    // Kind 0: arguments for TranscriptFragment.renderActionRow.
    constructor(
        fragment: TranscriptFragment,
        enabled: Boolean,
        text: String,
        modifier: l0.q_2,
        onAction: () -> Unit,
        changedBits: Int,
    ) : this(0, text, onAction, modifier, enabled, changedBits, fragment)

    // Kind 1: click action, modifier, enabled flag, interaction source and content for T.X_2.a.
    constructor(
        onAction: () -> Unit,
        modifier: l0.q_2,
        enabled: Boolean,
        fragment: H.i,
        content: h0.a_2,
        changedBits: Int,
    ) : this(1, content, onAction, modifier, enabled, changedBits, fragment)

    override fun invoke(composer: Z.r_2, changed: Int) {
        when (kind) {
            0 -> {
                // The lowest bit is forced on, so changedBits 4 reaches Z.d_2.Q as 5.
                val incoming = Z.d_2.Q(changedBits or 1)
                (fragment as TranscriptFragment).renderActionRow(
                    enabled, text as String,
                    state, onAction,
                    composer, incoming
                )
            }

            else -> {
                val incoming = Z.d_2.Q(changedBits or 1)
                T.X_2.a(
                    onAction, state, enabled,
                    fragment as H.i, text as h0.a_2, composer, incoming
                )
            }
        }
    }
}
