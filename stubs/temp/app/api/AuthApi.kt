// TEMP placeholder: replaced by the real class when branches merge
package app.api

import com.skydoves.sandwich.ApiResponse
import text.transcription.audio.transcribe.data.remote.response.PremiumIAPResponse

interface AuthApi {
    // Answers without a request until the real API and its stand-in server arrive
    suspend fun getPremiumIAPIds(url: String): ApiResponse<PremiumIAPResponse> =
        ApiResponse.error(IllegalStateException("placeholder"))
}
