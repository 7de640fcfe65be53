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
    val owner: Any?,
    val input: Any?,
    val extra: Any?,
    val filter: Any?,
    val tabsState: Any?,
    val args: Any?,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Only the recorder's stop click is built from this class; the merged kinds 0 and 1
        // (Compose's saveable-state registration and a home tab click) are not.
        val target = owner as TranscriptViewModel
        // The submitting flag is set before the coroutine is launched, so it is already on
        // while the coroutine waits to start.
        target.setSubmitting(true)
        @Suppress("UNCHECKED_CAST")
        val coroutine = StopRecordingCoroutine(
            target,
            extra as MutableState<Job?>,
            filter as MutableState<AudioRecordingService?>,
            tabsState as File,
            args as () -> Any,
        )
        (input as CoroutineScope).launch { coroutine.stop() }
    }
}
