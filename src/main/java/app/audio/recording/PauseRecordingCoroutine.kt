package app.audio.recording

import kotlinx.coroutines.sync.withLock
import text.transcription.audio.transcribe.service.AudioRecordingService

private suspend fun AudioRecordingService.pauseRecording() {
    stopMutex.withLock {
        try {
            if (_state.value == RecordingState.Recording) {
                // Leaving the Recording state ends recordLoop's while condition.
                _state.value = RecordingState.Paused
                audioRecord?.apply {
                    stop()
                    release()
                }
                audioRecord = null
                // The file length becomes the resume offset; recordLoop seeks there so resumed
                // audio follows the paused data.
                bytesWritten = outputStream?.length() ?: 0L
                outputStream?.close()
                outputStream = null
                recordingJob?.cancel()
            }
        } catch (e: Exception) {
            ErrorLogger.logger.d(e, "Error pausing recording: ${e.message}")
        }
    }
}
