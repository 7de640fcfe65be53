/*
 * Encodes the service's raw recording, read as mono 16 kHz signed 16-bit little-endian PCM, into a
 * 64 kbps MP3 through FFmpegKit, suspending until the callback resumes. If an Error escapes the
 * FFmpeg path, the raw bytes are copied to the target instead, and any other exception yields
 * null.
 */
package app.audio.recording

import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine
import text.transcription.audio.transcribe.service.AudioRecordingService
import timber.log.Timber

internal suspend fun AudioRecordingService.convertToMp3(outputFile: File): File? {
    return try {
        // Check if source file exists and is not empty
        if (this.outputFile == null || !this.outputFile!!.exists() || this.outputFile!!.length() == 0L) {
            // A missing or empty source gives null before any target file is touched.
            return null
        }

        // Ensure we have a valid output file with .mp3 extension
        val safeOutputFile = if (!outputFile.name.endsWith(".mp3")) {
            // A name without .mp3, such as out.wav, becomes audio_<millis>.mp3 in the same
            // directory, so callers must use the returned File.
            File(outputFile.parent, "audio_${System.currentTimeMillis()}.mp3")
        } else {
            outputFile
        }

        try {
            // The coroutine stays suspended until ConvertCallback resumes cont with the result.
            suspendCancellableCoroutine<File?> { cont ->
                val ffmpegCommand = listOf(
                    "-y",
                    "-f", "s16le",
                    "-ar", "16000",
                    "-ac", "1",
                    "-i", this.outputFile!!.absolutePath,
                    "-c:a", "libmp3lame",
                    "-b:a", "64k",
                    safeOutputFile.absolutePath
                ).joinToString(" ")
                FFmpegKit.executeAsync(ffmpegCommand, ConvertCallback(safeOutputFile, cont))
            }
        } catch (e: Error) {
            // Only Error subclasses, such as a native library that fails to load, reach this
            // fallback; Exceptions go to the outer handler.
            Timber.d(e, "FFmpeg initialization failed, attempting fallback solution")
            // Fallback: try simple file copy
            try {
                this.outputFile?.let { source ->
                    source.copyTo(safeOutputFile, overwrite = true)
                }
                safeOutputFile
            } catch (fallbackError: Exception) {
                Timber.d(fallbackError, "Fallback file copy also failed")
                null
            }
        }
    } catch (e: Exception) {
        Timber.d(e, "Error in convertToMp3")
        e.printStackTrace()
        null
    }
}
