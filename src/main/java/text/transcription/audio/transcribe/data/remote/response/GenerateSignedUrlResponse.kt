/*
 * Models a JSON reply with an error, a file URI and a signed URL, each optional.
 */
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any of these keys is absent from the reply.
 */
@Serializable
data class GenerateSignedUrlResponse(
    val error: String? = null,
    @SerialName("file_uri") val fileUri: String? = null,
    @SerialName("signed_url") val signedUrl: String? = null,
)
