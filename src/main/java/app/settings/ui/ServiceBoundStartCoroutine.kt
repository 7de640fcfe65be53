/*
 * Starts recording once the service is available. When recording is requested and a service
 * instance is held, it cancels any previous job and launches StartRecordingCoroutine on the IO
 * dispatcher, storing the new job in recordingJob.
 */
package app.settings.ui

import kotlinx.coroutines.launch

class ServiceBoundStartCoroutine(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isRecording: androidx.compose.runtime.MutableState<Boolean>,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val recordingJob: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val context: android.content.Context,
    private val recorder: transcript.audio.AudioRecorder,
    private val viewModel: app.transcript.jobs.TranscriptViewModel
) {

    fun start() {
        // If either condition fails, nothing is launched and the existing job is left as it is.
        if (isRecording.value && serviceState.value != null) {
            recordingJob.value?.cancel()
            recordingJob.value = scope.launch(kotlinx.coroutines.Dispatchers.IO) {
                StartRecordingCoroutine(context, recorder, viewModel, serviceState).start()
            }
        }
    }
}
