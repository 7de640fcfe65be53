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
class DelayedDismissTask(
    val showToolbarStep: MutableState<Boolean>,
    val fragment: TranscriptFragment,
    val tooltipDismissed: Boolean,
    val tooltipRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
    val showTiming: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // All four conditions are checked once, before the delay, and are not checked again after
        // it.
        if (showToolbarStep.value
            && fragment.transcriptViewModel.prefs.getTooltipCreate()
            && !showTiming.value
            && tooltipDismissed
        ) {
            delay(500)
            tooltipRef.element.value?.showAlignBottom()
        }
    }
}
