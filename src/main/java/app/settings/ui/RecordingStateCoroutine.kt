/*
 * Toggles recording based on the current recording state. While recording, it cancels the tracked
 * job and pauses the service on the service's own scope. Otherwise it replaces the tracked job
 * with a new StartRecordingCoroutine run on the IO dispatcher. The job is kept in the shared
 * jobState so that later calls, including a stop, can cancel it.
 */
package app.settings.ui

import app.audio.recording.pauseRecording
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.service.RecordingState
import timber.log.Timber

class RecordingStateCoroutine(
    private val recordingState: androidx.compose.runtime.State<RecordingState?>?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val viewModel: app.transcript.jobs.TranscriptViewModel,
    private val jobState: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val context: android.content.Context,
    private val recorder: transcript.audio.AudioRecorder
) {
    private val onPaused: () -> Unit = {

    }

    fun start() {
        try {
            // A missing state holder or a null value counts like IDLE and starts recording.
            when (recordingState?.value) {
                RecordingState.RECORDING -> {
                    jobState.value?.cancel()
                    serviceState.value?.let {
                        it.scope.launch {
                            it.pauseRecording()
                        }
                    }
                    onPaused()
                }

                RecordingState.PAUSED,
                RecordingState.IDLE,
                null -> {
                    // The previous job is cancelled before the new one is stored, so an earlier
                    // start is not left running untracked.
                    jobState.value?.cancel()
                    jobState.value = scope.launch(kotlinx.coroutines.Dispatchers.IO) {
                        StartRecordingCoroutine(context, recorder, viewModel, serviceState).start()
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Only exceptions thrown while launching land here; failures inside the launched
            // coroutines are not caught by this block.
            viewModel.setLoading(false)
            Timber.d("LiveAudioRecorderUI Error handling recording state $e")
        }
    }


}
