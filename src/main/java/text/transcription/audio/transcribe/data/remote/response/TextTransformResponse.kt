/*
 * Holds a text transform reply; missing fields decode as null.
 */
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class TextTransformResponse(
    val markdown: String? = null,
    val status: String? = null
)
