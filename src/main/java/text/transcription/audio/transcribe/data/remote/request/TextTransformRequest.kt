/*
 * Serializable body of text, capability and language; only userPrompt has a null default.
 */
package text.transcription.audio.transcribe.data.remote.request

import kotlinx.serialization.Serializable

@Serializable
data class TextTransformRequest(
    val userPrompt: String? = null,
    val capability: String?,
    val language: String?,
    val text: String?
)
