/*
 * Handles closing one of the transcript screen's tooltips. It marks the tooltip dismissed, writes
 * its preference flag as false and dismisses the balloon held in the shared window reference if
 * one is there. TooltipLambda reads the TOOLTIP_TRANSCRIPT flag before showing that balloon, so a
 * false flag stops it from being shown later. The window reference is filled from outside when the
 * balloon window is created, so a dismissal that comes earlier finds null and closes nothing.
 */
package app.player

import androidx.compose.runtime.MutableState
import com.skydoves.balloon.compose.BalloonWindow
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

// Variant 0 closes the transcript tooltip, any other variant the create tooltip.
class TooltipDismissAction : () -> Unit {

    @JvmField val variant: Int
    @JvmField val fragment: TranscriptFragment
    /**
     * Set true only by variant 0, and only while the create tooltip is still pending. Variant 1
     * resets it to false.
     */
    @JvmField val showAiMagicTooltip: MutableState<Boolean>
    /**
     * The ObjectRef holds a state cell whose value is the current balloon window. A null value
     * skips the dismiss call.
     */
    @JvmField val windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>
    /**
     * Both variants set this to true first, before the preferences or the window are touched.
     */
    @JvmField val dismissed: MutableState<Boolean>

    /**
     * Only the position of windowRef tells the overloads apart. Second position gives variant 0,
     * and third gives variant 1.
     */
    constructor(
        fragment: TranscriptFragment,
        showAiMagicTooltip: MutableState<Boolean>,
        windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
        dismissed: MutableState<Boolean>
    ) {
        this.variant = 1
        this.fragment = fragment
        this.showAiMagicTooltip = showAiMagicTooltip
        this.windowRef = windowRef
        this.dismissed = dismissed
    }

    constructor(
        fragment: TranscriptFragment,
        windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
        showAiMagicTooltip: MutableState<Boolean>,
        dismissed: MutableState<Boolean>
    ) {
        this.variant = 0
        this.fragment = fragment
        this.windowRef = windowRef
        this.showAiMagicTooltip = showAiMagicTooltip
        this.dismissed = dismissed
    }

    override fun invoke() {
        when (this.variant) {
            0 -> {
                this.dismissed.value = true
                val viewModel = this.fragment.transcriptViewModel
                val edit = viewModel.prefs.sharedPreferences.edit()
                edit.putBoolean("TOOLTIP_TRANSCRIPT", false)
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // next read of the flag already sees false.
                edit.apply()
                val window = this.windowRef.element.value
                if (window != null) {
                    window.balloon.dismiss()
                }
                // Chains straight into the AI Magic tooltip by showing it and moving the step to 3.
                if (viewModel.prefs.getTooltipCreate()) {
                    this.showAiMagicTooltip.value = true
                    // copy keeps every other field of the current state and replaces only
                    // currentTooltipStep.
                    viewModel.uiState.value = viewModel.uiState.value.copy(currentTooltipStep = 3)
                }
            }
            else -> {
                this.dismissed.value = true
                val viewModel = this.fragment.transcriptViewModel
                val edit = viewModel.prefs.sharedPreferences.edit()
                edit.putBoolean("TOOLTIP_CREATE", false)
                edit.apply()
                this.showAiMagicTooltip.value = false
                val window = this.windowRef.element.value
                if (window != null) {
                    window.balloon.dismiss()
                }
                // Only this variant resets zoom, and it does so after the balloon is closed.
                viewModel.resetZoom()
            }
        }
    }
}
