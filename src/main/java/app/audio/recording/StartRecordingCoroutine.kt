/*
 * Starts or resumes recording under stopMutex. It resets the file and counters unless paused, sets
 * RECORDING, enters the foreground with a notification, and replaces the timer and capture jobs
 * with fresh launches in the service scope.
 */
package app.audio.recording

import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import timber.log.Timber

internal suspend fun AudioRecordingService.runRecording(outputFile: File) {
    stopMutex.withLock {
        try {
            // From PAUSED the old file and bytesWritten are kept, so the outputFile argument is
            // ignored.
            if (_state.value != RecordingState.PAUSED) {
                // Is fresh start
                outputFile.parentFile?.mkdirs()
                this.outputFile = outputFile
                bytesWritten = 0L
                _elapsed.value = 0L
                // Truncates earlier content so that a fresh session starts at byte 0.
                RandomAccessFile(outputFile, "rw").use {
                    it.setLength(0)
                }
            }

            _state.value = RecordingState.RECORDING
            startForeground(1, AudioRecordingService.createNotification(this@runRecording))

            conversionJob?.cancel()
            conversionJob = scope.launch {
                RecordingTimerJob(this@runRecording).run(this)
            }
            recordingJob?.cancel()
            // State is already RECORDING, so the loop's condition holds. The loop takes stopMutex
            // itself and waits until this block releases it.
            recordingJob = scope.launch { launchRecordLoop() }
        } catch (e: Exception) {
            Timber.d(e, "Failed to start recording: ${e.message}")
            stopRecording()
        }
    }
}
