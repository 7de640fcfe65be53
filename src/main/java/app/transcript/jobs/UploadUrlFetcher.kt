/*
 * Requests a signed upload URL for the selected file and routes the outcome to the view model. The
 * upload ID is recorded in the view model and in preferences before the request, so it stays
 * recorded even when the call fails. Success stores the signed URL and file URI, with nulls
 * becoming empty strings. Failures clear loading and emit an error toast event, while success
 * leaves loading unchanged.
 */
package app.transcript.jobs

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import retrofit2.Response
import text.transcription.audio.transcribe.data.remote.request.GenerateSignedUrlRequest
import text.transcription.audio.transcribe.data.remote.response.GenerateSignedUrlResponse
import timber.log.Timber

suspend fun fetchUploadUrl(vm: TranscriptViewModel, uploadId: String) {
    vm.requestedTranscriptIds.add(uploadId)
    val file = vm.selectedFile
    val fileName = file?.getName()
    val requestUrlBody = GenerateSignedUrlRequest(fileName)
    vm.prefs.setTranscriptId(uploadId)

    val result: ApiResponse<GenerateSignedUrlResponse> = vm.repository.apiService.generateSignedUrl(requestUrlBody)

    if (result is ApiResponse.Success) {

        val response = result.data
        vm.signedUrl = response.signedUrl ?: ""
        vm.fileUri = response.fileUri ?: ""
        vm.toastEvents.tryEmit(UiEvent.Success(result.data))

    }
    if (result is ApiResponse.Failure.Exception) {
        vm.setLoading(false)

        vm.toastEvents.tryEmit(UiEvent.Error(result.toString()))
        return
    }
    if (result is ApiResponse.Failure.Error) {
        vm.setLoading(false)

        Timber.i("API error ${result.message()}")
        // A payload that is not a Retrofit Response throws IllegalArgumentException out of this
        // function, because nothing here catches it.
        val response = result.response as? Response<*>
            ?: throw IllegalArgumentException("You can access the `payload` only for the encapsulated ApiResponse.Failure.Error using the Response class.")
        val code = response.code()
        // Only 404, 413 and 500 get specific messages; any other code, such as 401, gets the
        // generic one.
        if (code == 404) {
            Timber.e("Resource not found")
            vm.toastEvents.tryEmit(UiEvent.Error("Requested resource not available"))
        } else if (code == 413) {
            Timber.e("Payload too large")
            vm.toastEvents.tryEmit(UiEvent.Error("File size is too large"))
        } else if (code == 500) {
            Timber.e("Server error")
            vm.toastEvents.tryEmit(UiEvent.Error("Internal Server Error"))
        }
        else {
            Timber.e("API error ${result.message()}")
            vm.toastEvents.tryEmit(UiEvent.Error("Something went wrong. Please try again later."))
        }


    }
}
