/*
 * Captures microphone audio as mono 16 kHz 16-bit PCM and writes the raw samples to outputFile,
 * starting at the service's bytesWritten offset. Setup and every write hold stopMutex, so pause
 * and stop cannot close the stream or recorder in the middle of a write. The loop ends when state
 * leaves RECORDING or the coroutine is cancelled, and failures are logged rather than rethrown.
 */
package app.audio.recording

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import timber.log.Timber

internal suspend fun CoroutineScope.recordLoop(
    service: AudioRecordingService, outputFile: File
) {
    // The buffer is 32768 bytes, or the device minimum if that is larger.
    val bufferSize = AudioRecord.getMinBufferSize(
        16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
    ).let { if (it < 32768) 32768 else it }
    // Holds bufferSize / 2 samples, for example 16384 for 32768 bytes, so one read never overfills
    // the byte buffer.
    val audioData = ShortArray(bufferSize / 2)
    val buffer = ByteBuffer.allocateDirect(bufferSize).apply {
        order(ByteOrder.LITTLE_ENDIAN)
    }
    var lastFlush = System.currentTimeMillis()

    try {
        service.stopMutex.withLock {
            service.outputStream = RandomAccessFile(outputFile, "rw").apply {
                // On a fresh start bytesWritten is 0, and after a pause it is the earlier file
                // length, so new audio continues the same file.
                seek(service.bytesWritten)
            }
            val recorder = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize
            )
            // A recorder that cannot start is released here, as it is never handed to the service
            try { recorder.startRecording() } catch (e: Exception) { recorder.release(); throw e }
            service.audioRecord = recorder
        }
        while (service._state.value == RecordingState.RECORDING && isActive) {
            // A null recorder counts as zero samples, and the loop then checks state again.
            val read = service.audioRecord?.read(audioData, 0, audioData.size) ?: 0
            if (read > 0) {
                service.stopMutex.withLock {
                    buffer.clear()
                    var peak = 0
                    for (i in 0 until read) {
                        buffer.putShort(audioData[i])
                        peak = maxOf(peak, abs(audioData[i].toInt()))
                    }
                    // The peak is scaled to about 0..1: a peak of 16384 gives 0.5, and -32768
                    // gives exactly 1.0.
                    AudioRecordingService.level.value = peak / 32768f
                    buffer.flip()
                    // Two bytes per 16-bit sample
                    ByteArray(read * 2).also { buffer.get(it) }.apply {
                        service.outputStream?.write(this)
                    }

                    val now = System.currentTimeMillis()
                    // Forces data to disk about every 5 seconds at most, which limits what is lost
                    // if the process dies.
                    if (now - lastFlush > 5000L) {
                        service.outputStream?.fd?.sync()
                        lastFlush = now
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Errors, including a failed recorder start, end the loop without changing the recording
        // state.
        Timber.d(e, "Error during recording: ${e.message}")
    }
}
