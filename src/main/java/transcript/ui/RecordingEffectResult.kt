/*
 * Cleanup that runs when the recorder's effect is disposed: it unbinds the connection if it is
 * bound, then resets the shared service, bound and recording holders.
 */
package transcript.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.transcript.jobs.TranscriptViewModel
import text.transcription.audio.transcribe.service.AudioRecordingService

/** When the recorder leaves the screen it unbinds the recording service, which then stops. */
class RecordingEffectResult(
    private val context: Context,
    private val connection: RecordingServiceConnection,
    private val viewModel: TranscriptViewModel,
    private val serviceState: MutableState<AudioRecordingService?>,
    private val boundState: MutableState<Boolean>,
    private val recordingFlag: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the check.
        if (boundState.value) {
            context.unbindService(connection)
        }
        // These are reset even when nothing was bound, so a later composition starts with no
        // service.
        serviceState.value = null
        boundState.value = false
        recordingFlag.value = false
    }
}
