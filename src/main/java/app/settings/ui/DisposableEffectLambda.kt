package app.settings.ui

import androidx.compose.runtime.DisposableEffectScope
import transcript.ui.RecordingPanel

class DisposableEffectLambda(
    private val context: android.content.Context,
    private val serviceConnection: app.settings.ui.RecordingServiceConnection,
    private val uiState: app.transcript.jobs.TranscriptViewModel,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val jobState: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val isRecording: androidx.compose.runtime.MutableState<Boolean>
) : Function1<DisposableEffectScope, transcript.ui.RecordingPanel> {

    /**
     * The effect scope is ignored. Each call builds a new RecordingPanel with index 1 from the
     * captured state.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope) = RecordingPanel(context, serviceConnection, uiState, serviceState, jobState, isRecording, 1)
}
