/*
 * Stops recording under the service's stop mutex so stops never overlap, resetting state and
 * counters, cancelling jobs, releasing the recorder and stream and leaving foreground mode.
 */
package app.audio.recording

import kotlinx.coroutines.sync.withLock
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import timber.log.Timber

class StopRecordingJob(
    private val service: AudioRecordingService
) {
    suspend fun run() {
        service.stopMutex.withLock {
            try {
                // Установить состояние IDLE
                service._state.value = RecordingState.IDLE

                // Сбросить данные
                service.bytesWritten = 0L
                service._elapsed.value = 0L

                // Закрыть ресурсы
                service.recordingJob?.cancel()
                service.conversionJob?.cancel()

                service.audioRecord?.let {
                    it.stop()
                    it.release()
                }
                // Nulling after release makes a later stop skip the already released recorder.
                service.audioRecord = null

                service.outputStream?.close()
                service.outputStream = null

                // Вывести сервис из foreground-режима
                service.stopForeground(true)

            } catch (e: Exception) {
                // Any exception skips the remaining steps but is only logged, so the caller never
                // sees it.
                Timber.d(
                    e,
                    "Error stopping recording: ${e.message}"
                )
            }
        }
    }
}
