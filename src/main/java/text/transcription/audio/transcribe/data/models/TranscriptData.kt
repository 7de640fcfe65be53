/*
 * Serializable transcript record with summary, encoded audio, duration and timestamp, all
 * defaulting to null.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class TranscriptData(
    val transcript: String? = null,
    val summary: String? = null,
    val encodedAudio: String? = null,
    val duration: String? = null,
    val timestamp: Long? = null
)
