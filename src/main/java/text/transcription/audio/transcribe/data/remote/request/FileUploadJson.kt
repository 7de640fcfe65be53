/*
 * Serializable body pairing an optional language with an optional transcribe flag.
 */
package text.transcription.audio.transcribe.data.remote.request

import kotlinx.serialization.Serializable

@Serializable
data class FileUploadJson(
    val language: String?,
    val transcribe: Boolean?
)
