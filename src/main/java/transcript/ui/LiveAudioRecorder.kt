/*
 * Shows an in-progress recording. It binds AudioRecordingService once and keeps all of its state
 * in remembered holders. It hands those same holders to the service connection, the dispose effect
 * and RecordingLaunchEffect, so what they write recomposes this screen. Each new service value
 * reruns RecordingLaunchEffect, which launches a capture job because isRecording starts true. The
 * service's state and elapsed flows drive the pause/resume label, the pulse and the timer, and the
 * amplitudes list also given to AudioRecorder feeds the waveform. While loading is true, a spinner
 * replaces both buttons.
 */
package transcript.ui

import android.content.Context
import android.content.Intent
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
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
import app.home.ui.SaveRecordingAction
import app.transcript.jobs.TranscriptViewModel
import java.io.File
import kotlinx.coroutines.Job
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.service.RecordingState
import transcript.audio.AudioRecorder

/**
 * The home screen's recorder (log tag LiveAudioRecorderUI): it binds the recording service and
 * records as soon as it is bound; timer, waveform, pause/resume, and stop, which saves the MP3.
 */
@Composable
fun LiveAudioRecorder(viewModel: TranscriptViewModel, callback: SaveRecordingAction) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val serviceState = remember { mutableStateOf<AudioRecordingService?>(null) }
    val boundState = remember { mutableStateOf(false) }
    val isRecording = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(false) }
    val jobState = remember { mutableStateOf<Job?>(null) }
    val amplitudes = remember { mutableStateListOf<Float>() }
    // AudioRecorder receives the same list that the waveform draws and that RecordingLaunchEffect
    // passes on.
    val recorder = remember { AudioRecorder(amplitudes) }
    val connection = remember { RecordingServiceConnection(serviceState, boundState) }
    // Remembered, so the name is fixed by the millisecond clock at first composition and stays the
    // same for every recomposition and for the stop button.
    val mp3 = remember { File(context.cacheDir, "audio_${System.currentTimeMillis()}.mp3") }
    DisposableEffect(Unit, effect = DisposableRecordingEffect(context, connection, viewModel, serviceState, boundState, isRecording))
    LaunchedEffect(Unit) {
        // BIND_AUTO_CREATE: the bind creates the service
        context.bindService(Intent(context, AudioRecordingService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
    // Keyed on the service, so this reruns each time serviceState changes; when the service is
    // null, RecordingLaunchEffect returns without doing anything.
    LaunchedEffect(serviceState.value) {
        RecordingLaunchEffect(scope, isRecording, serviceState, jobState, context, amplitudes, viewModel)()
    }
    val service = serviceState.value
    // Both collectors restart when the service changes; until a service is present they keep their
    // initial null and 0.
    val state = produceState<RecordingState?>(null, service) { service?.state?.collect { value = it } }
    val elapsed = produceState(0L, service) { service?.elapsed?.collect { value = it } }
    // A null state, before the first emission, counts as not active, so the first button reads
    // resume.
    val active = state.value == RecordingState.RECORDING
    val pulse = remember { Animatable(1f) }
    LaunchedEffect(active) { pulseAnimation(active, pulse) }

    Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // elapsed is split as seconds: 125 gives 02:05, and past 99 minutes the minute field just
        // widens, so 6000 gives 100:00.
        Text("%02d:%02d".format(elapsed.value / 60, elapsed.value % 60), fontSize = 20.sp)
        Canvas(Modifier.fillMaxWidth().height(80.dp), onDraw = WaveformDrawLambda(amplitudes, active, pulse))
        if (loading.value) {
            CircularProgressIndicator()
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Button(onClick = RecordingActionLambda(scope, state, viewModel, jobState, serviceState, context, recorder, 0)) {
                    Text(stringResource(if (active) R.string.home_pause else R.string.home_resume))
                }
                Button(onClick = RecordingActionLambda(viewModel, scope, loading, jobState, serviceState, mp3, callback)) {
                    Text(stringResource(R.string.home_stop))
                }
            }
        }
    }
}
