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

    /**
     * The fields are untyped. invoke casts them per branch, so a mismatched value throws
     * ClassCastException.
     */
    @JvmField val variant: Int
    @JvmField val reference: Any?
    @JvmField val subject: Any?
    @JvmField val target: Any?
    @JvmField val flag: Boolean
    @JvmField val state: Any?

    constructor(
        windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
        enabled: Boolean,
        transcriptFragment: TranscriptFragment,
        lifecycleOwner: LifecycleOwner,
        tooltipShown: MutableState<Boolean>
    ) {
        this.variant = 0
        this.reference = windowRef
        this.flag = enabled
        this.subject = transcriptFragment
        this.target = lifecycleOwner
        this.state = tooltipShown
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (this.variant) {
            0 -> {
                // The window is stored before the checks, so the holder is filled even when
                // nothing gets scheduled.
                val window = value as BalloonWindow
                ((this.reference as Ref.ObjectRef<*>).element as MutableState<BalloonWindow?>).value = window
                val transcriptFragment = this.subject as TranscriptFragment
                // Schedules only if enabled, the preference is still true, and tooltipShown is
                // false. A missing key counts as true.
                if (this.flag && transcriptFragment.transcriptViewModel.prefs.sharedPreferences.getBoolean("TOOLTIP_TRANSCRIPT", true)
                    && !(this.state as MutableState<Boolean>).value
                ) {
                    (this.target as LifecycleOwner).lifecycleScope.launch(block = DelayedWindowCoroutine(window))
                }
            }
        }
    }
}
