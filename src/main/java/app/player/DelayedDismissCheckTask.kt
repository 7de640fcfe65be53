/*
 * Waits 500 ms and then dismisses the Tooltip reached through tooltipRef, but only when four
 * conditions on the UI state, the view model status and the two flags hold as the task starts.
 */
package app.player

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment
import tooltip.Tooltip
import tooltip.TooltipHelper

/**
 * Task for delayed tooltip dismissal check
 */
class DelayedDismissCheckTask(
    val fragment: TranscriptFragment,
    val tooltipDismissed: Boolean,
    val tooltipRef: Ref.ObjectRef<Any?>,
    val stateFlow: Z.g0_2,
    val showTiming: Z.Y_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // These conditions are checked once, before the delay, so a state change during the wait
        // does not stop the dismissal.
        if ((stateFlow.value as TranscriptUiState).currentTooltipStep == 3
            && fragment.getTranscriptViewModel().status.isLoading()
            && !(showTiming.value as Boolean)
            && tooltipDismissed
        ) {
            // tooltipRef is read after the delay, so whichever tooltip it holds at that point is
            // the one dismissed, and nothing happens if it is null.
            delay(500)
            ((tooltipRef.element as Z.Y_2).value as Tooltip?)?.let { dialog ->
                TooltipHelper.dismiss(dialog)
            }
        }
    }
}
