/*
 * Serializable body with optional language and file URI; the URI's JSON key is file_uri.
 */
package text.transcription.audio.transcribe.data.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProcessAudioRequest(
    @SerialName("file_uri")
    val fileUri: String? = null,
    val language: String? = null,
)
