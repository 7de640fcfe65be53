/*
 * Stops recording: it cancels the tracked recording job and asks the service to stop and convert
 * outputFile. If a result comes back, it stores it as the view model's selected file and then runs
 * onComplete on the main dispatcher.
 */
package app.settings.ui

import kotlinx.coroutines.withContext
import timber.log.Timber

class StopRecordingCoroutine(
    private val viewModel: app.transcript.jobs.TranscriptViewModel,
    private val jobState: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val outputFile: java.io.File,
    private val onComplete: () -> Any
) {

    suspend fun stop() {
        try {
            // Cancelling first asks the live-audio coroutine to stop before conversion begins.
            jobState.value?.cancel()
            val wav = serviceState.value?.stopRecordingAndConvert(outputFile)
            // With no service or no converted file, selectedFile and onComplete are skipped.
            wav?.let {
                viewModel.selectedFile = it
                // selectedFile is set on the caller's context, and only onComplete is switched to
                // Main.
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    onComplete()
                }
            }
        } catch (e: Exception) {
            // On error, loading is cleared, the error is only logged, and onComplete is not
            // called.
            viewModel.setLoading(false)
            Timber.d("LiveAudioRecorderUI Error stopping recording $e")
        }
    }
}
