/*
 * Serializable model of markdown, status and uid strings, each defaulting to null.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class WebAudioTranscriptData(
    val markdown: String? = null,
    val status: String? = null,
    val uid: String? = null
)
