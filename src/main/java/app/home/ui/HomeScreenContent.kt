/*
 * Builds the home screen from the fragment's two view models and two state holders. uiState
 * decides which dialogs show, recorderState decides whether the recorder bar shows, and the
 * transcript view model's transcribeRequested flag starts a recording. Row actions and dialog
 * buttons go to TranscriptItemLambda, HomeActionLambda or UiActionCallback with a number that
 * picks the action, so those numbers must stay in step with those classes. Picked audio goes from
 * the document picker to UriPickedCallback, together with the scope, the flags and the uri state.
 */
package app.home.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.flow.StateFlow
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.home.HomeFragment
import transcript.ui.ComposeSlots
import transcript.ui.HomeScreenBody
import transcript.ui.LiveAudioRecorder
import transcript.ui.UriPickedCallback

/**
 * The home screen: the Scaffold with the list, the recorder while recording, the audio picker, the
 * microphone and premium dialogs, and the exit dialog that back asks for.
 */
@Composable
fun HomeScreenContent(
    uiState: MutableState<UiState>,
    recorderState: StateFlow<TranscriptViewModel.RecorderState>,
    fragment: HomeFragment,
    onRecordingStart: () -> Unit,
) {
    val viewModel = fragment.settingsViewModel()
    val transcriptViewModel = fragment.transcriptViewModel()
    val context = LocalContext.current
    // Reading uiState.value here makes any change to it recompose the whole screen.
    val state = uiState.value
    // collectAsState recomposes on each recorder change, so the bottom bar follows isRecording.
    val recorder by recorderState.collectAsState()
    val submitting = transcriptViewModel.uiState.collectAsState().value.transcribeRequested
    // The main screen's record button asks this screen for a recording
    LaunchedEffect(submitting) {
        if (submitting) {
            // Clearing the flag first makes the effect re-run with false and do nothing, so one
            // request starts exactly one recording.
            transcriptViewModel.setSubmitting(false)
            onRecordingStart()
        }
    }
    // Keyed on the flag, so the exit action runs once each time the flag turns true, not on every
    // recomposition.
    LaunchedEffect(state.isExitAlertShow) {
        if (state.isExitAlertShow) TranscriptItemLambda(fragment, 4)(Unit)
    }
    val scope = rememberCoroutineScope()
    // remember keeps these flags across recompositions. loadingFlag also goes to HomeScreenBody,
    // and importing controls the spinner below.
    val loadingFlag = remember { mutableStateOf(false) }
    val uriState = remember { mutableStateOf<Uri?>(null) }
    val importing = remember { mutableStateOf(false) }
    // OpenDocument lets the user pick an existing document and yields its Uri, or null when the
    // picker is cancelled.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
        UriPickedCallback(scope, loadingFlag, uriState, importing, transcriptViewModel, context.contentResolver, context, SaveRecordingAction(fragment)),
    )
    // Copy and share take the transcript or the summary, without its <noise> marks
    val copy = { text: String? ->
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text.orEmpty().replace("<noise>", "")))
    }
    // createChooser always shows the system chooser, here with no title. A null text is shared as
    // an empty string, as it is copied.
    val share = { text: String? ->
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.orEmpty().replace("<noise>", ""))
        context.startActivity(Intent.createChooser(intent, null))
    }

    // The bar exists only while isRecording is true, so LiveAudioRecorder leaves composition when
    // recording stops.
    Scaffold(bottomBar = { if (recorder.isRecording) LiveAudioRecorder(transcriptViewModel, SaveRecordingAction(fragment)) }) { padding ->
        Box(Modifier.fillMaxSize()) {
            // The number given to TranscriptItemLambda picks the row action, as the parameter
            // names show: 0 opens, 1 renames, 2 deletes and 3 is AI magic. Share and copy act on
            // the row's text directly.
            HomeScreenBody(
                padding, viewModel, fragment.sharedPreferences, launcher, loadingFlag, onRecordingStart,
                onOpen = TranscriptItemLambda(fragment, 0),
                onDelete = TranscriptItemLambda(fragment, 2),
                onShareTranscript = { share(it.transcript) },
                onCopyTranscript = { copy(it.transcript) },
                onShareSummary = { share(it.summary) },
                onRename = TranscriptItemLambda(fragment, 1),
                onAiMagic = TranscriptItemLambda(fragment, 3),
                onCopySummary = { copy(it.summary) },
            )
            // Centred over the list for as long as importing is true.
            if (importing.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }

    // Dismissing the dialog and pressing its dismiss button both send action 1 to the view model,
    // while the confirm button sends HomeActionLambda 2.
    if (state.showPermissionRationale) {
        AlertDialog(
            onDismissRequest = UiActionCallback(viewModel, 1),
            title = { ComposeSlots(0) },
            text = { ComposeSlots(6) },
            confirmButton = { TextButton(HomeActionLambda(fragment, 2)) { ComposeSlots(19) } },
            dismissButton = { TextButton(UiActionCallback(viewModel, 1)) { ComposeSlots(8) } },
        )
    }
    // Premium popups: free transcripts used up, daily favourites used up, duration, size
    listOf(
        Triple(state.showPremiumPopup, 3, 5), Triple(state.showFavouritePremiumPopup, 5, 3),
        Triple(state.showDurationPremiumPopup, 7, 0), Triple(state.showSizePremiumPopup, 9, 2),
    ).forEachIndexed { i, (shown, upgrade, dismiss) ->
        if (shown) {
            // Each Triple holds the flag, the HomeActionLambda number for upgrading and the view
            // model's dismiss action, and the dismiss button sends the upgrade number plus one.
            // Example: the duration popup upgrades with 7, its button sends 8, and a dismissal
            // outside it sends 0. Index i picks the matching label, so the list of labels must
            // keep this order.
            AlertDialog(
                onDismissRequest = UiActionCallback(viewModel, dismiss),
                text = { Text(stringResource(R.string.home_premium_message)) },
                confirmButton = {
                    val label = listOf(ButtonContentLambda.freeLimitUpgradeLabel, ButtonContentLambda.favouriteLimitUpgradeLabel, ButtonContentLambda.durationUpgradeLabel, ButtonContentLambda.sizeUpgradeLabel)[i]
                    Button(HomeActionLambda(fragment, upgrade), content = label)
                },
                dismissButton = { TextButton(HomeActionLambda(fragment, upgrade + 1)) { ComposeSlots(8) } },
            )
        }
    }
}
