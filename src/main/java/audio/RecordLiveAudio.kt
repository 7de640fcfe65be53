package audio

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext
import text.transcription.audio.transcribe.service.AudioRecordingService

/**
 * Feeds the waveform with the level of each buffer the recording service writes, while the home
 * screen records; the caller cancels it on pause and stop.
 */
suspend fun recordLiveAudio(amplitudes: SnapshotStateList<Float>, status: TranscriptViewModel) {
    AudioRecordingService.level.takeWhile { status.recorderState.value.isRecording }.collect { value ->
        withContext(Dispatchers.Main) {
            amplitudes.add(value)
            // Keeps at most 40 values
            if (amplitudes.size > 40) amplitudes.removeAt(0)
        }
    }
}
