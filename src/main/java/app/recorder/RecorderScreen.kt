/*
 * Compose recorder that binds AudioRecordingService and renders its state and elapsed flows. The
 * service holder, job holder and recorder are remembered and shared with the coroutine and action
 * objects the effects and buttons start, so all of them act on the same instances. Binding happens
 * in a one-time effect, and the start step reruns whenever the service reference changes.
 */
package app.recorder

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hometabs.StateUpdateAction
import app.settings.ui.ComposeLabelLambda
import app.settings.ui.DisposableEffectLambda
import app.settings.ui.RecordingStateCoroutine
import app.settings.ui.ServiceBoundStartCoroutine
import app.transcript.jobs.TranscriptViewModel
import java.io.File
import kotlinx.coroutines.Job
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import transcript.audio.AudioRecorder
import transcript.ui.RecordingServiceConnection

/**
 * The recorder the settings screen draws over its page: it binds the recording service and records
 * as soon as it is bound; timer, pause and start again, and stop, which converts the recording to
 * audioFileMp3 and hands it to onSave.
 */
@Composable
fun RecorderScreen(audioFileMp3: File, viewModel: TranscriptViewModel, onSave: () -> Any) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val serviceState = remember { mutableStateOf<AudioRecordingService?>(null) }
    val boundState = remember { mutableStateOf(false) }
    // Starts true, so the screen begins in recording mode before any service is bound.
    val isRecording = remember { mutableStateOf(true) }
    val jobState = remember { mutableStateOf<Job?>(null) }
    // Created once on entry; the start and pause paths share this same recorder.
    val recorder = remember { AudioRecorder(mutableStateListOf()) }
    val connection = remember { RecordingServiceConnection(serviceState, boundState) }
    // Keyed on Unit, so it is set up once on entry and disposed once when the screen leaves
    // composition.
    DisposableEffect(Unit, effect = DisposableEffectLambda(context, connection, viewModel, serviceState, boundState, isRecording))
    LaunchedEffect(Unit) {
        // BIND_AUTO_CREATE creates the service if needed for the binding.
        context.bindService(Intent(context, AudioRecordingService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
    // Keyed on the service: it runs first with null and again when a service arrives, each time
    // starting a new ServiceBoundStartCoroutine.
    LaunchedEffect(serviceState.value) {
        ServiceBoundStartCoroutine(scope, isRecording, serviceState, jobState, context, recorder, viewModel).start()
    }
    val service = serviceState.value
    // Both flows restart collecting when the service changes; while it is null they keep their
    // initial values, null and 0.
    val state = produceState<RecordingState?>(null, service) { service?.state?.collect { value = it } }
    val elapsed = produceState(0L, service) { service?.elapsed?.collect { value = it } }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Minutes and seconds from elapsed: 125 shows 02:05, and 3725 shows 62:05, since
            // minutes are not wrapped into hours.
            Text("%02d:%02d".format(elapsed.value / 60, elapsed.value % 60), fontSize = 20.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Button(onClick = { RecordingStateCoroutine(state, scope, viewModel, jobState, serviceState, context, recorder).start() }) {
                    // Shows the pause label only in RECORDING; every other state, including null
                    // before binding, shows label 1.
                    if (state.value == RecordingState.RECORDING) Text(stringResource(R.string.home_pause)) else ComposeLabelLambda(1).invoke()
                }
                Button(onClick = StateUpdateAction(viewModel, scope, jobState, serviceState, audioFileMp3, onSave, 2)) {
                    ComposeLabelLambda(2).invoke()
                }
            }
        }
    }
}
