// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class PremiumIAPResponse(val data: PremiumIds? = null) {
    @Serializable
    data class PremiumIds(val adRemovalSku: String? = null, val productId: String? = null)
}
