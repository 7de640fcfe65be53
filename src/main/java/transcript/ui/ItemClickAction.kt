/*
 * A click handler that passes the captured transcript to the callback when invoked; every kind
 * value takes the same path.
 */
package transcript.ui

import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

class ItemClickAction(
    private val callback: (TranscriptEntity) -> Unit,
    private val entity: TranscriptEntity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {

        when (kind) {
            0 -> {
                callback(entity)

            }

            else -> {
                callback(entity)
            }
        }
    }
}
