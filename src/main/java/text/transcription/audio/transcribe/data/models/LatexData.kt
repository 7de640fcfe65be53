/*
 * Serializable holder for answer, latex, problem, text and question strings, each nullable and
 * defaulting to null, so any of them may be omitted.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class LatexData(
    val answer: String? = null,
    val latex: String? = null,
    val problem: String? = null,
    val text: String? = null,
    val question: String? = null
)
