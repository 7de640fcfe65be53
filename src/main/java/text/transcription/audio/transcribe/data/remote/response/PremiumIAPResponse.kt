/*
 * Decoded form of the grid endpoint's JSON. Every field defaults to null, so kotlinx.serialization
 * accepts replies that leave any key out.
 */
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.Serializable
import text.transcription.audio.transcribe.data.models.Language

/**
 * The grid URL's answer: the product ids and the language list. Both may be missing.
 */
@Serializable
data class PremiumIAPResponse(
    val data: PremiumIds? = null,
    val languages: List<Language>? = null,
) {
    @Serializable
    data class PremiumIds(
        val adRemovalSku: String? = null,
        val productId: String? = null,
    )
}
