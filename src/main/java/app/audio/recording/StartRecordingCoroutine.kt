package app.audio.recording

import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import text.transcription.audio.transcribe.service.AudioRecordingService

private suspend fun AudioRecordingService.startRecording(outputFile: File) {
    stopMutex.withLock {
        try {
            // Resuming from Paused keeps the file and offset. Otherwise the file is truncated and
            // the counters reset.
            if (_state.value != RecordingState.Paused) {
                // Is fresh start
                outputFile.parentFile?.mkdirs()
                this.outputFile = outputFile
                bytesWritten = 0L
                _elapsedMillis.value = 0L
                RandomAccessFile(outputFile, "rw").use {
                    it.setLength(0)
                }
            }

            _state.value = RecordingState.Recording
            startForeground(1, createNotification())

            conversionJob?.cancel()
            conversionJob = scope.launch {
                recordingTimerJob()
            }
            // Cancelling the earlier loop first leaves only one loop writing to the file.
            recordingJob?.cancel()
            recordingJob = scope.launch { launchRecordLoop() }
        } catch (e: Exception) {
            ErrorLogger.logger.d(e, "Failed to start recording: ${e.message}")
            stopRecording()
        }
    }
}
