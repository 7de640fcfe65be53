/*
 * Toggles live recording based on the current state. While recording, it cancels the tracked
 * recorder job and asks the bound service to pause. When the state is idle, paused or not yet
 * known, it replaces any tracked job with a new IO coroutine that starts recording. jobState keeps
 * that job so the next toggle or a stop can cancel it. Errors thrown here are logged and clear the
 * view model's loading flag.
 */
package transcript.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.audio.recording.pauseRecording
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import timber.log.Timber
import transcript.audio.AudioRecorder

fun handleRecordingState(
    recordingStateHolder: State<RecordingState?>?,
    scope: CoroutineScope,
    viewModel: TranscriptViewModel,
    jobState: MutableState<Job?>,
    serviceState: MutableState<AudioRecordingService?>,
    context: Context,
    recorder: AudioRecorder
) {
    try {
        val state = recordingStateHolder?.value
        if (state == RecordingState.RECORDING) {
            jobState.value?.cancel()
            serviceState.value?.let { service ->
                service.scope.launch {
                    service.pauseRecording()
                }
            }
        } else if (
            state == null ||
            state == RecordingState.IDLE ||
            state == RecordingState.PAUSED
        ) {
            // Cancelling before replacing means at most one recording coroutine is tracked at a
            // time.
            jobState.value?.cancel()
            jobState.value =
                scope.launch(Dispatchers.IO) {
                    startRecordingCoroutine(context, recorder, viewModel, serviceState)
                }
        }
    } catch (e: Exception) {
        viewModel.setLoading(false)
        Timber.d("LiveAudioRecorderUI Error handling recording state $e")
    }
}
