/*
 * Ends a recording and saves it. It marks loading in both the local state and the view model,
 * cancels the tracked recorder job, and asks the bound service to pause. Then, on the IO
 * dispatcher, finishRecording stops the recording, converts it into the given file and fires the
 * save callback. Nothing is saved when no service is bound. Errors are logged and clear the view
 * model's loading flag.
 */
package transcript.ui

import androidx.compose.runtime.MutableState
import app.audio.recording.pauseRecording
import app.transcript.jobs.TranscriptViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import text.transcription.audio.transcribe.service.AudioRecordingService
import timber.log.Timber
import app.home.ui.SaveRecordingAction

suspend fun stopRecording(
    viewModel: TranscriptViewModel,
    loadingState: MutableState<Boolean>,
    jobState: MutableState<Job?>,
    serviceState: MutableState<AudioRecordingService?>,
    file: File,
    callback: SaveRecordingAction
) {
    try {
        loadingState.value = true
        viewModel.setLoading(true)
        // This is the job that handleRecordingState stored when it launched
        // startRecordingCoroutine.
        jobState.value?.cancel()
        serviceState.value?.let { service ->
            service.scope.launch {
                service.pauseRecording()
            }
        }
        // The pause above is launched without waiting; stopRecordingAndConvert awaits the stop
        // itself before it converts.
        serviceState.value?.let { service ->
            withContext(Dispatchers.IO) { finishRecording(service, file, viewModel, callback) }
        }
    } catch (e: Exception) {
        viewModel.setLoading(false)
        Timber.d("LiveAudioRecorderUI Error stopping recording $e")
    }
}
