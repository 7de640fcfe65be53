/*
 * Starts the bound service writing to recording.pcm in the cache directory, then hands the
 * recorder and view model to the imported startRecording helper.
 */
package app.settings.ui

import app.audio.recording.startRecording

class StartRecordingFallbackCoroutine(
    private val context: android.content.Context,
    private val recorder: app.audio.recording.AudioRecorder,
    private val viewModel: app.transcript.jobs.TranscriptViewModel,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>
){
    private val onStart = {

    }

    suspend fun start() {
        try {
            val outputFile = java.io.File(context.cacheDir, "recording.pcm")
            // Every run targets the same cache path; without a service this step is skipped.
            serviceState.value?.startRecording(outputFile)
            onStart()
            startRecording(recorder, viewModel)
        } catch (e: Exception) {
            viewModel.setLoading(false)
            // Failures clear loading and are reported through ErrorLogger, not Timber.
            app.util.ErrorLogger.log("LiveAudioRecorderUI Error starting recording $e")
        }
    }


}
