package app.player

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.skydoves.balloon.compose.BalloonWindow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class WindowChangeListener(
    private val windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
    private val showAiMagicTooltip: MutableState<Boolean>,
    private val fragment: TranscriptFragment,
    private val hasSummary: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val uiState: MutableState<TranscriptUiState>,
    private val tooltipShown: MutableState<Boolean>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val window = value as BalloonWindow
        // The latest window is stored even when the update below is skipped. windowRef.element
        // must already be non-null.
        windowRef.element!!.value = window
        // The update runs only when tooltip step 3 is active or the AI Magic tooltip is asked for, the AI Magic
        // tooltip is still due, it is not shown yet, and a summary is present.
        if ((uiState.value.currentTooltipStep != 3 && !showAiMagicTooltip.value) || !fragment.transcriptViewModel.prefs.getTooltipCreate() || tooltipShown.value || !hasSummary) return
        lifecycleOwner.lifecycleScope.launch(block = DelayedWindowUpdate(window))
    }
}
