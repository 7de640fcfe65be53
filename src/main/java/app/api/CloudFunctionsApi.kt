/*
 * Declares the Retrofit calls to the cloud-functions server. Each call suspends and returns a
 * Sandwich ApiResponse, so HTTP and network failures come back as values, not exceptions. Audio
 * reaches the server in one of two ways: a signed upload, generateSignedUrl then
 * uploadToSignedUrl, or a single multipart transcribe request.
 */
package app.api

import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url
import text.transcription.audio.transcribe.data.remote.request.GenerateSignedUrlRequest
import text.transcription.audio.transcribe.data.remote.response.GenerateSignedUrlResponse
import text.transcription.audio.transcribe.data.remote.response.PremiumIAPResponse
import text.transcription.audio.transcribe.data.remote.response.SummariserResponse

interface CloudFunctionsApi {
    /**
     * A relative path, resolved against the base URL of the Retrofit instance this interface is
     * created from.
     */
    @POST("generateSignedUrl")
    suspend fun generateSignedUrl(@Body request: GenerateSignedUrlRequest): ApiResponse<GenerateSignedUrlResponse>

    /**
     * A signed upload: the file bytes PUT to the signed_url that generateSignedUrl returned.
     */
    @PUT
    suspend fun uploadToSignedUrl(@Url signedUrl: String, @Body audio: RequestBody): ApiResponse<Unit>

    @Multipart
    @POST("transcribe")
    suspend fun getTranscribedText(@Part json: MultipartBody.Part, @Part audio: MultipartBody.Part): ApiResponse<SummariserResponse>

    /**
     * The grid URL answers with the product ids and the language list.
     */
    @GET
    suspend fun getPremiumIAPIds(@Url url: String): ApiResponse<PremiumIAPResponse>
}
