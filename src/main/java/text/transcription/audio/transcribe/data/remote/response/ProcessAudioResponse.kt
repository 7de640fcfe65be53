/*
 * Models the serialized reply to an audio processing request, decoded with kotlinx.serialization.
 */
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a reply that omits any key still decodes.
 */
@Serializable
data class ProcessAudioResponse(
    val error: String? = null,
    @SerialName("file_uri") val fileUri: String? = null,
    val summary: String? = null,
    val transcription: String? = null,
    val title: String? = null
)
