package transcript.ui

import androidx.compose.runtime.MutableState
import app.logging.ErrorLogger
import app.transcript.jobs.TranscriptViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.pauseRecording
import app.home.ui.SaveRecordingAction

suspend fun stopRecording(
    viewModel: TranscriptViewModel,
    recordingFlag: MutableState<Boolean>,
    jobState: MutableState<Job?>,
    serviceState: MutableState<AudioRecordingService?>,
    file: File,
    callback: SaveRecordingAction
) {
    try {
        // Here recordingFlag is the caller's loading state, not a recording indicator.
        recordingFlag.value = true
        viewModel.setLoading(true)
        // The recording job is cancelled before finishing so it stops writing audio.
        jobState.value?.cancel()
        serviceState.value?.let { service ->
            service.scope.launch {
                pauseRecording(service)
            }
        }
        // The pause above is launched without waiting, so conversion can start before it
        // completes.
        serviceState.value?.let { service ->
            withContext(Dispatchers.IO) { finishRecording(service, file, viewModel, callback) }
        }
        // Also runs when no service is bound, but is skipped if an earlier step throws.
        releaseRecorder()
    } catch (e: Exception) {
        viewModel.setLoading(false)
        ErrorLogger.log("LiveAudioRecorderUI Error stopping recording $e")
    }
}
