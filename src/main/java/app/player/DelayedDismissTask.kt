package app.player

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment
import tooltip.Tooltip
import tooltip.TooltipHelper

/**
 * Task for delayed tooltip dismissal
 */
class DelayedDismissTask(
    val showToolbarStep: Z.Y_2,
    val fragment: TranscriptFragment,
    val tooltipDismissed: Boolean,
    val tooltipRef: Ref.ObjectRef<Any?>,
    val showTiming: Z.Y_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // All four conditions are checked once, before the delay, and are not checked again after
        // it.
        if (showToolbarStep.value as Boolean
            && fragment.getTranscriptViewModel().status.isLoading()
            && !(showTiming.value as Boolean)
            && tooltipDismissed
        ) {
            delay(500)
            ((tooltipRef.element as Z.Y_2).value as Tooltip?)?.let { dialog ->
                TooltipHelper.dismiss(dialog)
            }
        }
    }
}
