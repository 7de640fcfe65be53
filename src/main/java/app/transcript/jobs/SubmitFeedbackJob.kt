/*
 * Posts a multipart feedback body through the feedback service and publishes the result on
 * errorEvents, success included. Both failure kinds emit the library's failure message.
 */
package app.transcript.jobs

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import okhttp3.MultipartBody
import timber.log.Timber

class SubmitFeedbackJob(private val viewModel: TranscriptViewModel, private val feedbackBody: MultipartBody) {
    suspend fun run() {
        val response = viewModel.repository.feedbackApiService.postFeedback(feedbackBody)
        when (response) {
            is ApiResponse.Success -> {
                // copy keeps every other field of the current UI state and changes only
                // isFeedbackSubmitted.
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(isFeedbackSubmitted = true)
                viewModel.errorEvents.tryEmit(UiEvent.Success(response.data))
            }
            is ApiResponse.Failure.Exception -> {
                Timber.d("API error ${response.message}")
                viewModel.errorEvents.tryEmit(UiEvent.Error(response.message()))
            }
            is ApiResponse.Failure.Error -> {
                Timber.d("API error ${response.message()}")
                viewModel.errorEvents.tryEmit(UiEvent.Error(response.message()))
            }
        }
    }
}
