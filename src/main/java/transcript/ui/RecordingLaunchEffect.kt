/*
 * Starts audio capture for a bound recording service on the IO dispatcher. The running job is kept
 * in a shared holder, so a rerun replaces it instead of adding a second capture.
 */
package transcript.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.transcript.jobs.TranscriptViewModel
import text.transcription.audio.transcribe.service.AudioRecordingService

class RecordingLaunchEffect(
    private val scope: CoroutineScope,

    private val isRecording: MutableState<Boolean>,
    private val serviceState: MutableState<AudioRecordingService?>,
    private val job: MutableState<Job?>,
    private val context: Context,
    private val amplitudes: SnapshotStateList<Float>,
    private val viewModel: TranscriptViewModel,
) {
    /**
     * Does nothing unless recording is on and a service is bound; it never stops a job by itself.
     */
    suspend operator fun invoke() {
        // Replace any running recording job with a new one on the IO dispatcher
        if (isRecording.value && serviceState.value != null) {

            // Cancelling first keeps at most one capture job tracked in job; the old one stops at
            // its next suspension point.
            job.value?.cancel()
            // The job belongs to the caller's scope; in LiveAudioRecorder that is
            // rememberCoroutineScope, so the job is cancelled when the recorder leaves the
            // composition.
            job.value =
                scope.launch(Dispatchers.IO) {
                    // StartRecordingEffect gets the same amplitudes list and service holder that
                    // the UI reads.
                    StartRecordingEffect(
                        context,
                        amplitudes,
                        viewModel,
                        serviceState,
                    ).invoke()
                }
        }
    }
}
