/*
 * Starts the bound service writing to recording.pcm in the cache directory, then runs
 * recordLiveAudio with the recorder's amplitudes and the view model.
 */
package app.settings.ui

import audio.recordLiveAudio
import timber.log.Timber

class StartRecordingCoroutine(
    private val context: android.content.Context,
    private val recorder: transcript.audio.AudioRecorder,
    private val viewModel: app.transcript.jobs.TranscriptViewModel,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>
) {

    suspend fun start() {
        try {
            val outputFile = java.io.File(context.cacheDir, "recording.pcm")
            // With no service, writing to the file is skipped but live audio still runs.
            serviceState.value?.startRecording(outputFile)
            onStart()
            recordLiveAudio(recorder.amplitudes, viewModel)
        } catch (e: Exception) {
            // Any failure clears the loading flag and is only logged.
            viewModel.setLoading(false)
            Timber.d("LiveAudioRecorderUI Error starting recording $e")
        }
    }

    private val onStart: () -> Unit = {

    }
}
