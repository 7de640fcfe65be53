/*
 * Serializable model holding one nullable type string, which has no default.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class TypeResponse (
    val type: String?,
)
