/*
 * Serves as the body of a Compose DisposableEffect. Each time it is invoked, it passes the
 * context, the service connection, the view model and the three shared states to a
 * RecordingEffectResult. That object is returned as the effect's result and is disposed when the
 * effect leaves composition or its keys change.
 */
package transcript.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.transcript.jobs.TranscriptViewModel
import text.transcription.audio.transcribe.service.AudioRecordingService

class DisposableRecordingEffect(
    private val context: Context,
    private val connection: RecordingServiceConnection,
    private val viewModel: TranscriptViewModel,
    private val serviceState: MutableState<AudioRecordingService?>,
    private val boundState: MutableState<Boolean>,
    private val recordingFlag: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * The scope argument is not used, and every call builds a fresh result from the same captured
     * objects.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return RecordingEffectResult(
            context,
            connection,
            viewModel,
            serviceState,
            boundState,
            recordingFlag,
        )
    }
}
