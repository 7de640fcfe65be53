/*
 * Forwards each entity unchanged to the wrapped callback, so a list row can hold the callback as a
 * function object.
 */
package capture

import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/** A row callback captured for the list item; every kind passes the entity on. */
class CapturedLambda(private val kind: Int, private val callback: (TranscriptEntity) -> Unit) : (TranscriptEntity) -> Unit {
    override fun invoke(entity: TranscriptEntity) = callback(entity)
}
