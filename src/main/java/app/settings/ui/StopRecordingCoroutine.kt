package app.settings.ui

import app.audio.recording.resetRecording
import kotlinx.coroutines.withContext

class StopRecordingCoroutine(
    private val uiState: app.transcript.jobs.TranscriptViewModel,
    private val jobState: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val outputFile: java.io.File,
    private val onComplete: () -> Unit
) {

    suspend fun stop() {
        try {
            // The start job is cancelled before the service stops and converts.
            jobState.value?.cancel()
            val wav = serviceState.value?.stopRecordingAndConvert(outputFile)
            // With no service or no converted file, selectedFile and onComplete are skipped, but
            // resetRecording still runs.
            wav?.let {
                uiState.selectedFile = it
                // onComplete always runs on Main, whatever dispatcher stop() is called on.
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    ClearStateCoroutine(onComplete).invoke()
                }
            }
            resetRecording()
        } catch (e: Exception) {
            uiState.setLoading(false)
            app.util.ErrorLogger.log("LiveAudioRecorderUI Error stopping recording $e")
        }
    }
}
