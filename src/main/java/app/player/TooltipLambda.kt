/*
 * Receives the BalloonWindow once the balloon is created and stores it in the shared reference,
 * where the dismiss actions look for it. It then launches DelayedWindowCoroutine in the owner's
 * lifecycle scope, so the balloon appears after 300 ms. It launches only when three things hold:
 * hasTranscript is true, the TOOLTIP_TRANSCRIPT preference is true (it reads as true if never
 * written) and tooltipShown is false.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.skydoves.balloon.compose.BalloonWindow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

// The transcript balloon's window callback (variant 0, the one the screen uses).
class TooltipLambda : (Any?) -> Unit {

    @JvmField val variant: Int
    @JvmField val windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>
    @JvmField val fragment: TranscriptFragment
    @JvmField val lifecycleOwner: LifecycleOwner
    @JvmField val hasTranscript: Boolean
    @JvmField val tooltipShown: MutableState<Boolean>

    constructor(
        windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
        enabled: Boolean,
        fragment: TranscriptFragment,
        lifecycleOwner: LifecycleOwner,
        tooltipShown: MutableState<Boolean>
    ) {
        // The only constructor fixes variant at 0, so invoke always takes the window branch.
        this.variant = 0
        this.windowRef = windowRef
        this.hasTranscript = enabled
        this.fragment = fragment
        this.lifecycleOwner = lifecycleOwner
        this.tooltipShown = tooltipShown
    }

    override fun invoke(value: Any?) {
        when (this.variant) {
            0 -> {
                val window = value as BalloonWindow
                // The window is stored before the checks, so it can be dismissed even when it is
                // never shown.
                this.windowRef.element.value = window
                if (this.hasTranscript && this.fragment.transcriptViewModel.prefs.sharedPreferences.getBoolean("TOOLTIP_TRANSCRIPT", true)
                    && !this.tooltipShown.value
                ) {
                    this.lifecycleOwner.lifecycleScope.launch(block = DelayedWindowCoroutine(window))
                }
            }
        }
    }
}
