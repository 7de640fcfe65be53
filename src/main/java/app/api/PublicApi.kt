/*
 * Posts a multipart body built by the caller to the feedback path and returns the parsed
 * ReportIssueResponse wrapped in an ApiResponse.
 */
package app.api

import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.POST
import text.transcription.audio.transcribe.data.remote.response.ReportIssueResponse

interface PublicApi {
    @POST("feedback")
    suspend fun postFeedback(@Body body: MultipartBody): ApiResponse<ReportIssueResponse>
}
