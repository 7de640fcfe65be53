/*
 * A callable click handler: invoking it sets the expanded flag to false, clears the selected
 * string and then passes the captured transcript to the callback. Every kind branch runs the same
 * three steps, so the value of kind does not change the outcome.
 */
package transcript.ui

import androidx.compose.runtime.MutableState
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

class DismissAction(
    private val callback: (TranscriptEntity) -> Unit,
    private val entity: TranscriptEntity,
    private val expandedState: MutableState<Boolean>,
    private val selectedState: MutableState<String?>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {

        when (kind) {
            0 -> {
                // Both states are reset before the callback runs, so the callback already sees the
                // collapsed, unselected state.
                expandedState.value = false
                selectedState.value = null
                callback(entity)
            }

            1 -> {
                expandedState.value = false
                selectedState.value = null
                callback(entity)
            }

            2 -> {
                expandedState.value = false
                selectedState.value = null
                callback(entity)
            }

            else -> {
                expandedState.value = false
                selectedState.value = null
                callback(entity)
            }
        }
    }
}
