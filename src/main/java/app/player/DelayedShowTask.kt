/*
 * Suspending task that, when the tooltip is requested, enabled in prefs, not yet shown and a
 * summary exists, waits 500 ms and shows the balloon below its anchor.
 */
package app.player

import androidx.compose.runtime.MutableState
import com.skydoves.balloon.compose.BalloonWindow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * Shows the AI Magic tooltip half a second after it is asked for
 */
class DelayedShowTask(
    val showAiMagicTooltip: MutableState<Boolean>,
    val fragment: TranscriptFragment,
    val hasSummary: Boolean,
    val windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
    val tooltipShown: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // All four conditions are checked once, before the delay, and are not checked again after
        // it.
        if (showAiMagicTooltip.value
            && fragment.transcriptViewModel.prefs.getTooltipCreate()
            && !tooltipShown.value
            && hasSummary
        ) {
            // delay is cancellable, so if the scope is cancelled during the wait nothing is shown.
            delay(500)
            // The window is read through the ref after the wait, so one set meanwhile is used; a
            // null window shows nothing.
            windowRef.element.value?.showAlignBottom()
        }
    }
}
