/*
 * Sends the stored audio reference and the chosen language to the audio service, writes the
 * returned title, summary and transcription into the transcript row, and reports the outcome on
 * resultEvents. requestedTranscriptIds serves as an in-flight set: the id is added before the
 * request and removed on every outcome. The loading flag is set to true only when new audio is
 * present and is cleared on every outcome, exceptions included.
 */
package app.transcript.jobs

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import retrofit2.Response
import text.transcription.audio.transcribe.data.remote.request.ProcessAudioRequest
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

class ProcessAudioJob(
    private val viewModel: TranscriptViewModel,
    private val transcriptId: String
) {
    suspend fun run() {
        try {
            // New audio is copied into fileUri; with none, the previously stored value is
            // sent again, and the duplicate check and loading flag are skipped.
            if (viewModel.encodedAudio.isNotEmpty()) {
                viewModel.fileUri = viewModel.encodedAudio
                // The early return comes before setLoading and before the id is added, so the
                // request already running for this id keeps both the flag and the set entry.
                if (viewModel.requestedTranscriptIds.contains(transcriptId)) {
                    return
                }
                viewModel.setLoading(true)
                viewModel.requestedTranscriptIds.add(transcriptId)
                viewModel.prefs.setTranscriptId(transcriptId)
            }
            val fileUri = viewModel.fileUri

            // Falls back to "en" when no language has been stored under this key.
            val language = viewModel.prefs.prefs.getString("SELECTED_TRANSCRIPT_LANGUAGE", "en")
            val request = ProcessAudioRequest(fileUri = fileUri, language = language)
            val response = viewModel.repository.audioApiService.processAudio(request)

            when (response) {
                is ApiResponse.Success -> {
                    viewModel.setLoading(false)
                    // Each successful request adds one to the daily free counter, so 2 becomes 3.
                    // Failures leave the counter unchanged.
                    val count = viewModel.prefs.getDailyFreeTranscript()
                    viewModel.prefs.prefs.edit().putInt("DAILY_FREE_TRANSCRIPT", count + 1).apply()
                    viewModel.requestedTranscriptIds.remove(transcriptId)

                    val data = response.data
                    val summary = data.summary
                    val transcription = data.transcription
                    val generatedTitle = data.title

                    // Null fields in the response are stored as empty strings, so after a success
                    // the row no longer holds null for the title, summary or transcript.
                    viewModel.repository.transcriptDao.updateTranscript(
                        generatedTitle ?: "",
                        summary ?: "",
                        transcription ?: "",
                        transcriptId
                    )

                    viewModel.resultEvents.tryEmit(UiEvent.Success(data))
                }

                is ApiResponse.Failure.Exception -> {
                    viewModel.setLoading(false)
                    viewModel.requestedTranscriptIds.remove(transcriptId)
                    // The error text is the string form of the failure object, not one of the
                    // fixed messages used below.
                    viewModel.resultEvents.tryEmit(UiEvent.Error(response.toString()))
                }

                is ApiResponse.Failure.Error -> {
                    viewModel.setLoading(false)
                    Timber.d("API error ${response.message()}")
                    viewModel.requestedTranscriptIds.remove(transcriptId)

                    val apiErrorResponse = response.response as? Response<*>
                    // This throw is caught by the catch at the end of run, so it turns into an
                    // error event carrying this message instead of leaving run.
                    if (apiErrorResponse == null) {
                        throw IllegalArgumentException("You can access the `payload` only for the encapsulated ApiResponse.Failure.Error using the Response class.")
                    }
                    val apiError = response.statusCode

                    // Statuses 404, 413 and 500 get fixed messages; any other status, for example
                    // 502, falls to the generic text.
                    when (apiError.code) {
                        404 -> {
                            Timber.e("Resource not found")
                            viewModel.resultEvents.tryEmit(UiEvent.Error("Requested resource not available"))
                        }

                        413 -> {
                            Timber.e("Payload too large")
                            viewModel.resultEvents.tryEmit(UiEvent.Error("File size is too large"))
                        }

                        500 -> {
                            Timber.e("Server error")
                            viewModel.resultEvents.tryEmit(UiEvent.Error("Internal Server Error"))
                        }

                        else -> {
                            Timber.e("API error ${response.message()}")
                            viewModel.resultEvents.tryEmit(UiEvent.Error("Something went wrong. Please try again later."))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the request, the database or the checks above clears loading,
            // frees the id and reports e.message; a cancelled caller is not reported, only passed on.
            viewModel.setLoading(false)
            viewModel.requestedTranscriptIds.remove(transcriptId)
            if (e is CancellationException) throw e
            viewModel.resultEvents.tryEmit(
                UiEvent.Error(e.message ?: "Unknown error occurred")
            )
        }
    }
}
