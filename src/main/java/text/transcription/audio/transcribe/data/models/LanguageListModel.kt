/*
 * Language entry whose id, code and name default to null; checked has no default and must always
 * be given.
 */
package text.transcription.audio.transcribe.data.models

import kotlinx.serialization.Serializable

@Serializable
data class LanguageListModel(
    val id: Int? = null,
    val code: String? = null,
    val name: String? = null,
    val checked: Boolean
)
