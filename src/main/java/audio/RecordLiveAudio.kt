/*
 * Copies audio levels from the recording service's level flow into a waveform list and trims the
 * list to the newest forty values.
 */
package audio

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext
import text.transcription.audio.transcribe.service.AudioRecordingService

/**
 * Feeds the waveform with the level of each buffer the recording service writes, while the home
 * screen records. Pause and stop cancel the reading, which then ends like a finished read.
 */
suspend fun recordLiveAudio(amplitudes: SnapshotStateList<Float>, viewModel: TranscriptViewModel) {
    try {
        // takeWhile checks the flag as each level arrives. Reading therefore ends at the first
        // level emitted after recording stops, not at the moment the flag changes.
        AudioRecordingService.level.takeWhile { viewModel.recorderState.value.isRecording }.collect { value ->
            withContext(Dispatchers.Main) {
                // The list is changed on Main, where the waveform's composition reads it. Adding
                // the 41st value drops the oldest, which keeps a sliding window.
                amplitudes.add(value)
                // Keeps at most 40 values
                if (amplitudes.size > 40) amplitudes.removeAt(0)
            }
        }
    } catch (e: CancellationException) {
        // Only this reading ends: the service keeps the paused recording or has stopped it
    }
}
