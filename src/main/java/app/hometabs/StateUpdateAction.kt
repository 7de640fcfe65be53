package app.hometabs

import androidx.compose.runtime.MutableState
import app.transcript.jobs.TranscriptViewModel
import app.settings.ui.StopRecordingCoroutine
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.service.AudioRecordingService

/**
 * Fields are untyped and cast per kind, so a wrong argument fails with ClassCastException only
 * when invoked.
 */
class StateUpdateAction(
    val viewModel: Any?,
    val scope: Any?,
    val jobState: Any?,
    val serviceState: Any?,
    val outputFile: Any?,
    val onSave: Any?,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Only the recorder's stop click is built from this class; the merged kinds 0 and 1
        // (Compose's saveable-state registration and a home tab click) are not.
        val recordingViewModel = viewModel as TranscriptViewModel
        // The submitting flag is set before the coroutine is launched, so it is already on
        // while the coroutine waits to start.
        recordingViewModel.setSubmitting(true)
        @Suppress("UNCHECKED_CAST")
        val coroutine = StopRecordingCoroutine(
            recordingViewModel,
            jobState as MutableState<Job?>,
            serviceState as MutableState<AudioRecordingService?>,
            outputFile as File,
            onSave as () -> Any,
        )
        (scope as CoroutineScope).launch { coroutine.stop() }
    }
}
