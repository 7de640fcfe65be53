package transcript.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import audio.recordLiveAudio
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber
import app.transcript.jobs.TranscriptViewModel
import text.transcription.audio.transcribe.service.AudioRecordingService

class StartRecordingEffect(
    private val context: Context,

    private val amplitudes: SnapshotStateList<Float>,

    private val viewModel: TranscriptViewModel,

    private val serviceState: MutableState<AudioRecordingService?>,
) {

    private val onStarted: () -> Unit = UnitLambda

    suspend operator fun invoke() {
        try {
            val audioFile =
                File(
                    context.cacheDir,
                    "recording.pcm",
                )
            // Skipped when no service is bound, but live capture below still runs. Every run
            // reuses the same cache file name.
            serviceState.value?.startRecording(audioFile)
            onStarted()
            recordLiveAudio(amplitudes, viewModel)
        } catch (e: Exception) {
            // Any failure clears the recording flag so the view model leaves recording state; a
            // cancelled job, replaced by a new one, leaves the new session's flag alone.
            if (e is CancellationException) throw e
            viewModel.setRecording(false)
            Timber.d("LiveAudioRecorderUI Error starting recording $e")
        }
    }
}
