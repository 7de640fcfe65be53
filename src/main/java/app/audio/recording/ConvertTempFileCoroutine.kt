/*
 * Hands a fixed cache-directory target to stopRecordingAndConvert, then cancels the service scope
 * whether or not that call throws.
 */
package app.audio.recording

import java.io.File
import kotlinx.coroutines.cancel
import text.transcription.audio.transcribe.service.AudioRecordingService

internal suspend fun AudioRecordingService.convertTempFile() {
    try {
        val tempOut = File(cacheDir, "temp_converted.mp3")
        stopRecordingAndConvert(tempOut)
    } finally {
        scope.cancel()
    }
}
