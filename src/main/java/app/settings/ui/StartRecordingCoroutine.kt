package app.settings.ui

import app.audio.recording.startRecording

class StartRecordingCoroutine(
    private val context: android.content.Context,
    private val recorder: app.audio.recording.AudioRecorder,
    private val uiState: app.transcript.jobs.TranscriptViewModel,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>
) {

    suspend fun start() {
        try {
            val outputFile = java.io.File(context.cacheDir, "recording.pcm")
            // With no bound service this call is skipped, but the recorder below still starts.
            serviceState.value?.startRecording(outputFile)
            onStart()
            startRecording(recorder, uiState)
        } catch (e: Exception) {
            // Every failure is logged and clears loading. Nothing is rethrown to the caller.
            uiState.setLoading(false)
            app.util.ErrorLogger.log("LiveAudioRecorderUI Error starting recording $e")
        }
    }

    private val onStart: () -> Unit = {

    }
}
