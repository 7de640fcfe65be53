/*
 * Turns the recording setup into a function of DisposableEffectScope. It captures the context, the
 * service connection, the view model and three shared Compose states, and hands them unchanged to
 * RecordingEffectResult each time it is invoked.
 */
package app.settings.ui

import androidx.compose.runtime.DisposableEffectScope
import transcript.ui.RecordingEffectResult

/**
 * It holds references to the caller's MutableState objects, not snapshots of their values.
 */
class DisposableEffectLambda(
    private val context: android.content.Context,
    private val serviceConnection: transcript.ui.RecordingServiceConnection,
    private val viewModel: app.transcript.jobs.TranscriptViewModel,
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val boundState: androidx.compose.runtime.MutableState<Boolean>,
    private val isRecording: androidx.compose.runtime.MutableState<Boolean>
) : Function1<DisposableEffectScope, RecordingEffectResult> {

    /**
     * The effect scope is ignored. Each call builds a new RecordingEffectResult from the captured
     * state.
     */
    override fun invoke(disposableEffectScope: DisposableEffectScope) = RecordingEffectResult(context, serviceConnection, viewModel, serviceState, boundState, isRecording)
}
