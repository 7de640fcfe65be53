/*
 * Serializable holder for a title and its translated form, both nullable.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class HomeTabData(
    val title: String?,
    val translatedTitle: String?
)
