/*
 * Holds the summariser reply, with every field optional and null when absent from the JSON.
 */
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class SummariserResponse(
    val transcription: String? = null,
    val summary: String? = null,
    val title: String? = null,
    val status: String? = null,
    val error: String? = null
)
