/*
 * Serializable language entry with a code and a name, both defaulting to null.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class Language(
    val code: String? = null,
    val name: String? = null
)
