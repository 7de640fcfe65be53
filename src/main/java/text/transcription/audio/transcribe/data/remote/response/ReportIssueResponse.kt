/*
 * Models the serialized reply to an issue report, holding only a status string.
 */
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class ReportIssueResponse(
    val status: String?
)
