/*
 * Packs a recording button's click handler into a reusable lambda object. The kind fixed at
 * construction decides what invoke does: it either toggles recording through handleRecordingState
 * or stops and saves through stopRecording. The first public constructor supplies the state
 * holder, context and recorder that the toggle kinds need. The second fixes kind 2 and supplies
 * the loading state, output file and save callback. Fields a constructor does not need stay null,
 * and invoke dereferences them with !!, so a kind works only with the constructor that fills its
 * fields. The job and service states are shared MutableState objects, so these actions see the
 * recorder job and bound service that other code sets.
 */
package transcript.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.transcript.jobs.TranscriptViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import transcript.audio.AudioRecorder
import app.home.ui.SaveRecordingAction

/** Recording action. */
class RecordingActionLambda private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val stateHolder: State<RecordingState?>?,
    private val viewModel: TranscriptViewModel,
    private val loadingState: MutableState<Boolean>?,
    private val jobState: MutableState<Job?>,
    private val serviceState: MutableState<AudioRecordingService?>,
    private val context: Context?,
    private val recorder: AudioRecorder?,
    private val file: File?,
    private val callback: SaveRecordingAction?
) : () -> Unit {
    /**
     * Toggle form. Kind must be 0 or 1 here, because the stop branch needs the loadingState, file
     * and callback that this form leaves null.
     */
    constructor(
        scope: CoroutineScope,
        stateHolder: State<RecordingState?>,
        viewModel: TranscriptViewModel,
        jobState: MutableState<Job?>,
        serviceState: MutableState<AudioRecordingService?>,
        context: Context,
        recorder: AudioRecorder,
        kind: Int
    ) : this(kind, scope, stateHolder, viewModel, null, jobState, serviceState, context, recorder, null, null)

    /**
     * Stop-and-save form. It always uses kind 2, which invoke handles in its else branch, and
     * passes no state holder, context or recorder.
     */
    constructor(
        viewModel: TranscriptViewModel,
        scope: CoroutineScope,
        loadingState: MutableState<Boolean>,
        jobState: MutableState<Job?>,
        serviceState: MutableState<AudioRecordingService?>,
        file: File,
        callback: SaveRecordingAction
    ) : this(2, scope, null, viewModel, loadingState, jobState, serviceState, null, null, file, callback)

    override fun invoke() {
        when (kind) {
            // Kinds 0 and 1 pause or start by the current recording state, and anything else stops
            // and saves.
            0 ->
                scope.launch {
                    // The recording state is read when this coroutine runs, not at the moment of
                    // the click. The scope passed on is where handleRecordingState launches its
                    // new recording job.
                    handleRecordingState(
                        stateHolder,
                        scope,
                        viewModel,
                        jobState,
                        serviceState,
                        context!!,
                        recorder!!
                    )
                }
            // Kind 1 runs exactly the same code as kind 0.
            1 ->
                scope.launch {
                    handleRecordingState(
                        stateHolder,
                        scope,
                        viewModel,
                        jobState,
                        serviceState,
                        context!!,
                        recorder!!
                    )
                }
            else -> {
                // Loading is set before the launch so the UI shows progress at once. stopRecording
                // sets both flags to true again when it runs.
                loadingState!!.value = true
                viewModel.setLoading(true)
                scope.launch {
                    stopRecording(
                        viewModel,
                        loadingState,
                        jobState,
                        serviceState,
                        file!!,
                        callback!!
                    )
                }
            }
        }
    }
}
