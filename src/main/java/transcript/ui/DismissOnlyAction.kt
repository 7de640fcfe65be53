/*
 * Like DismissAction but without a selection state: invoking it sets the expanded flag to false
 * and then passes the captured transcript to the callback, the same way for every kind.
 */
package transcript.ui

import androidx.compose.runtime.MutableState
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

class DismissOnlyAction(
    private val callback: (TranscriptEntity) -> Unit,
    private val entity: TranscriptEntity,
    private val expandedState: MutableState<Boolean>,
    private val kind: Int,
    ) : () -> Unit {

    override fun invoke() {

        when (kind) {
            0 -> {
                expandedState.value = false
                callback(entity)
            }

            else -> {
                expandedState.value = false
                callback(entity)
            }
        }
    }
}
