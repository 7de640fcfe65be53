/*
 * Declares the content server's two JSON POST calls, processAudio and transform. Both suspend and
 * wrap the reply in a Sandwich ApiResponse, so callers branch on success or failure instead of
 * catching exceptions.
 */
package app.api

import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST
import text.transcription.audio.transcribe.data.remote.request.ProcessAudioRequest
import text.transcription.audio.transcribe.data.remote.request.TextTransformRequest
import text.transcription.audio.transcribe.data.remote.response.ProcessAudioResponse
import text.transcription.audio.transcribe.data.remote.response.TextTransformResponse

interface ContentApi {
    @POST("processAudio")
    suspend fun processAudio(@Body request: ProcessAudioRequest): ApiResponse<ProcessAudioResponse>

    @POST("transform")
    suspend fun transform(@Body request: TextTransformRequest): ApiResponse<TextTransformResponse>
}
