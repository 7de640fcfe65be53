/*
 * Counts recorded seconds into the service's elapsed value, polling its state every 100 ms while
 * not recording, until the given scope is cancelled.
 */
package app.audio.recording

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState

class RecordingTimerJob(
    private val service: AudioRecordingService
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // Секунды считаются только во время записи
            val state = service._state.value
            if (state == RecordingState.RECORDING) {
                // State is checked only before the wait, so a second that ends after recording
                // stops still counts.
                delay(1000)
                service._elapsed.value += 1
            } else {
                delay(100)
            }
        }
    }
}
