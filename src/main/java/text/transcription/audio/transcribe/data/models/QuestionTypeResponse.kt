/*
 * Serializable model carrying one nullable question string with no default value.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class QuestionTypeResponse (
    val question: String?
)
