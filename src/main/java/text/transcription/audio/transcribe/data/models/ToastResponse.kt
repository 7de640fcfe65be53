/*
 * Serializable model carrying an optional message that defaults to null when absent.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class ToastResponse(
    val message: String? = null
)
