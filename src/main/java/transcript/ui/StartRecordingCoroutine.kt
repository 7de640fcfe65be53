/*
 * Starts a recording session. The bound service, if there is one, begins writing to a fixed PCM
 * file in the app cache. Then recordLiveAudio runs with the recorder's amplitudes and the view
 * model. Any exception is logged and clears the view model's loading flag.
 */
package transcript.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import audio.recordLiveAudio
import app.transcript.jobs.TranscriptViewModel
import java.io.File
import text.transcription.audio.transcribe.service.AudioRecordingService
import transcript.audio.AudioRecorder
import timber.log.Timber

suspend fun startRecordingCoroutine(
    context: Context,
    recorder: AudioRecorder,
    viewModel: TranscriptViewModel,
    serviceState: MutableState<AudioRecordingService?>
) {
    try {
        // Every session passes the same cache path to the service.
        val tempPcmFile = File(context.cacheDir, "recording.pcm")
        // With no bound service this call is skipped, but recordLiveAudio still runs.
        serviceState.value?.startRecording(tempPcmFile)
        recordLiveAudio(recorder.amplitudes, viewModel)
    } catch (e: Exception) {
        viewModel.setLoading(false)
        Timber.d("LiveAudioRecorderUI Error starting recording $e")
    }
}
