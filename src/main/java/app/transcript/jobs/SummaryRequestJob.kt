/*
 * Uploads the selected audio file as a multipart request with a JSON part holding a flag and the
 * chosen language name, then stores the returned title, summary and transcription in the
 * transcript row. The id is added to requestedTranscriptIds before anything else and is removed on
 * each response branch. When no file is selected, no request is sent and the id stays in the set.
 * Success and transport exceptions are reported on navigationEvents, while HTTP errors go to
 * eventsFlow.
 */
package app.transcript.jobs

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import text.transcription.audio.transcribe.data.remote.request.SummariserRequest
import text.transcription.audio.transcribe.data.remote.response.SummariserResponse
import timber.log.Timber

class SummaryRequestJob(
    private val viewModel: TranscriptViewModel,
    private val transcriptId: String
) {
    /**
     * Always true; it is passed as the first argument of SummariserRequest.
     */
    private val shouldMakeRequest = true

    suspend fun run() {
        // The id is added without checking for an existing entry, unlike ProcessAudioJob, so
        // repeated runs for one id each send a request.
        viewModel.requestedTranscriptIds.add(transcriptId)
        val transcriptLang = viewModel.prefs.prefs.getString("SELECTED_TRANSCRIPT_LANGUAGE_NAME", "English")
        val summariserRequest = SummariserRequest(shouldMakeRequest, transcriptLang)
        viewModel.prefs.setTranscriptId(transcriptId)

        // Wraps the selected file in a ProgressRequestBody under form field "audio", using the
        // file's own name; with no selected file, audioPart is null.
        val audioPart = viewModel.selectedFile?.let { selectedFile ->
                val mediaType = "audio/*".toMediaType()
                val progressRequestBody =
                    ProgressRequestBody(file = selectedFile, contentType = mediaType)
                MultipartBody.Part.createFormData("audio", selectedFile.name, progressRequestBody)
        }

        // The request object is encoded to JSON text and sent as a plain-text form field named
        // "json", with no filename.
        val jsonBody = Json.encodeToString(SummariserRequest.serializer(), summariserRequest)
            .toRequestBody("text/plain".toMediaTypeOrNull())
        val jsonPart = MultipartBody.Part.createFormData("json", null, jsonBody)

        // Without an audio part, the request and every state update below are skipped, so the
        // loading state and the daily counter stay as they were.
        audioPart?.let {
            val apiResponse = viewModel.repository.apiService.getTranscribedText(jsonPart, it)
            when (apiResponse) {
                is ApiResponse.Success -> {
                    // isLoading in the copied UI state is set to true just before
                    // setLoading(false) runs; on every success the two calls happen in this order.
                    viewModel.mutableUiState.value =
                        viewModel.mutableUiState.value.copy(isLoading = true)
                    viewModel.setLoading(false)
                    val currentCount = viewModel.prefs.getDailyFreeTranscript()
                    viewModel.prefs.prefs.edit()
                        .putInt("DAILY_FREE_TRANSCRIPT", currentCount + 1)
                        .apply()
                    viewModel.requestedTranscriptIds.remove(transcriptId)

                    val apiData: SummariserResponse? = apiResponse.data
                    // orEmpty turns null data or null fields into empty strings, so a response
                    // with no summary stores "" as the summary.
                    val transcriptText = apiData?.transcription.orEmpty()
                    val titleText = apiData?.title.orEmpty()
                    val summaryText = apiData?.summary.orEmpty()

                    viewModel.repository.transcriptDao.updateTranscript(
                        titleText,
                        summaryText,
                        transcriptText,
                        transcriptId
                    )

                    // apiData may be null and is emitted as it is.
                    viewModel.navigationEvents.tryEmit(UiEvent.Success(apiData))
                }

                is ApiResponse.Failure.Exception -> {
                    viewModel.setLoading(false)
                    viewModel.requestedTranscriptIds.remove(transcriptId)
                    viewModel.navigationEvents.tryEmit(UiEvent.Error(apiResponse.toString()))
                }

                is ApiResponse.Failure.Error -> {
                    viewModel.setLoading(false)
                    Timber.d("API error ${apiResponse.message()}")
                    (viewModel.requestedTranscriptIds.remove(transcriptId))
                    // run has no try/catch, so if the payload is not a Retrofit Response, this
                    // throw reaches the caller after loading has been cleared and the id removed.
                    val apiErrorResponse = apiResponse.response as? Response<*>
                    if (apiErrorResponse == null) {
                        throw IllegalArgumentException("You can access the `payload` only for the encapsulated ApiResponse.Failure.Error using the Response class.")
                    }
                    val apiError = apiResponse.statusCode

                    val currentEvents = viewModel.eventsFlow
                    // For example, 413 emits "File size is too large", while any unlisted status
                    // such as 429 gets the generic message.
                    when (apiError.code) {
                        404 -> {
                            Timber.e("Resource not found")
                            currentEvents.tryEmit(
                                UiEvent.Error("Requested resource not available")
                            )
                        }

                        413 -> {
                            Timber.e("Payload too large")
                            currentEvents.tryEmit(
                                UiEvent.Error("File size is too large")
                            )
                        }

                        500 -> {
                            Timber.e("Server error")
                            currentEvents.tryEmit(
                                UiEvent.Error("Internal Server Error")
                            )
                        }

                        else -> {
                            Timber.e("API error ${apiResponse.message()}")
                            currentEvents.tryEmit(
                                UiEvent.Error("Something went wrong. Please try again later.")
                            )
                        }
                    }
                }
            }
        }
    }
}
