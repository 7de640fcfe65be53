package app.transcript.jobs

import events.ErrorEvent
import events.SuccessEvent
import logging.ErrorLogger
import messages.ErrorMessages
import network.ApiError
import network.ApiException
import network.ApiResult
import network.ApiSuccess
import retrofit2.Response
import support.Responses
import text.transcription.audio.transcribe.data.remote.request.GenerateSignedUrlRequest
import text.transcription.audio.transcribe.data.remote.response.GenerateSignedUrlResponse

suspend fun fetchUploadUrl(vm: TranscriptViewModel, uploadId: String) {
    vm.requestedTranscriptIds.add(uploadId)
    val file = vm.selectedFile
    val fileName = file?.getName()
    val requestUrlBody = GenerateSignedUrlRequest(fileName)
    vm.prefs.setTranscriptId(uploadId)

    val result: ApiResult = vm.repository.apiService.generateSignedUrl(requestUrlBody)

    if (result is ApiSuccess) {

        val response = result.data as GenerateSignedUrlResponse
        vm.uploadName = response.signedUrl ?: ""
        vm.audioMimeType = response.fileUri ?: ""
        vm.toastEvents.tryEmit(SuccessEvent(result.data))

    }
    if (result is ApiException) {
        vm.setLoading(false)

        val content = result.toString()
        vm.toastEvents.tryEmit(ErrorEvent("$content"))
        return
    }
    if (result is ApiError) {
        vm.setLoading(false)

        ErrorLogger.info("API error ${ErrorMessages.describe(result)}")
        val response = result.payload as? Response<*>
            ?: throw IllegalArgumentException("You can access the `payload` only for the encapsulated ApiResponse.Failure.Error using the Response class.")
        val code = Responses.statusOf(response).code
        if (code == 404) {
            ErrorLogger.error("Resource not found")
            vm.toastEvents.tryEmit(ErrorEvent("Requested resource not available"))
        } else if (code == 413) {
            ErrorLogger.error("Payload too large")
            vm.toastEvents.tryEmit(ErrorEvent("File size is too large"))
        } else if (code == 500) {
            ErrorLogger.error("Server error")
            vm.toastEvents.tryEmit(ErrorEvent("Internal Server Error"))
        }
        else {
            ErrorLogger.error("API error ${ErrorMessages.describe(result)}")
            vm.toastEvents.tryEmit(ErrorEvent("Something went wrong. Please try again later."))
        }


    }
}
