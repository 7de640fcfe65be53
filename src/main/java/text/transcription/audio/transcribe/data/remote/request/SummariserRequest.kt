/*
 * Serializable body holding an optional transcribe flag and an optional language.
 */
package text.transcription.audio.transcribe.data.remote.request

import kotlinx.serialization.Serializable

@Serializable
data class SummariserRequest(
    val transcribe: Boolean?,
    val language: String?
)
