/*
 * Serializable body holding a single optional filename that defaults to null.
 */
package text.transcription.audio.transcribe.data.remote.request

import kotlinx.serialization.Serializable

@Serializable
data class GenerateSignedUrlRequest(
    val filename: String? = null,
)
