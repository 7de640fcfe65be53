/*
 * Writes a fixed value into a shared MutableState for each kind. Booleans go in through the
 * TranscriptFragment or TranscriptViewModel helper or are set directly. Kind 5 writes "share", and
 * any other unlisted kind writes "copy".
 */
package app.player

import androidx.compose.runtime.MutableState
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptStateSetter(
    private val kind: Int,
    private val state: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> TranscriptFragment.setBooleanState(state, true)
            1 -> TranscriptFragment.setBooleanState(state, false)
            2 -> state.value = true
            3 -> state.value = false
            4 -> app.transcript.jobs.TranscriptViewModel.setBooleanState(state, true)
            5 -> state.value = "share"
            else -> state.value = "copy"
        }
    }
}
