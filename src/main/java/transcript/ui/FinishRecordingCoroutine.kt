/*
 * Has the service stop recording and convert the audio into the given file. The returned file
 * becomes the view model's selected file before the callback runs.
 */
package transcript.ui

import app.transcript.jobs.TranscriptViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.transcription.audio.transcribe.service.AudioRecordingService
import app.home.ui.SaveRecordingAction

suspend fun finishRecording(
    service: AudioRecordingService,
    file: File,
    viewModel: TranscriptViewModel,
    callback: SaveRecordingAction
) {
    val savedFile = service.stopRecordingAndConvert(file)
    // A null result skips both the selection and the callback. The callback is switched onto the
    // main dispatcher.
    savedFile?.let { actualFile ->
        viewModel.selectedFile = actualFile
        withContext(Dispatchers.Main) { callback() }
    }
}
