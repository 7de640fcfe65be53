/*
 * Pauses an active recording under stopMutex by switching state to PAUSED, releasing the recorder
 * and closing the output file. The byte count is kept so that a later resume can seek past the
 * data already written.
 */
package app.audio.recording

import kotlinx.coroutines.sync.withLock
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import timber.log.Timber

internal suspend fun AudioRecordingService.pauseRecording() {
    stopMutex.withLock {
        try {
            // In any other state the call does nothing.
            if (_state.value == RecordingState.RECORDING) {
                // Set first so that the capture loop's while condition turns false.
                _state.value = RecordingState.PAUSED
                audioRecord?.apply {
                    stop()
                    release()
                }
                audioRecord = null
                // The file length becomes the resume offset that recordLoop seeks to when it
                // reopens the file.
                bytesWritten = outputStream?.length() ?: 0L
                outputStream?.close()
                outputStream = null
                recordingJob?.cancel()
            }
        } catch (e: Exception) {
            Timber.d(e, "Error pausing recording: ${e.message}")
        }
    }
}
