/*
 * Runs recordLoop on the IO dispatcher against the service's current output file, and does nothing
 * if none is set.
 */
package app.audio.recording

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.transcription.audio.transcribe.service.AudioRecordingService

internal suspend fun AudioRecordingService.launchRecordLoop() {
    outputFile?.let {
        withContext(Dispatchers.IO) {
            recordLoop(this@launchRecordLoop, it)
        }
    }
}
