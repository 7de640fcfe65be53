package transcript.ui

import app.ui.compose.ActionInvoker
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.home.ui.SettingsViewModel
import text.transcription.audio.transcribe.R

/** Entries of the transcript list's dropdown menu. */
@Composable
fun ColumnScope.TranscriptMenuContent(
    preferences: SharedPreferences,
    menuCallbacks: SettingsViewModel,
    navigator: ActivityResultLauncher<Array<String>>,
    dataState: MutableState<Boolean>,
    uiState: MutableState<Boolean>,
    onRecordingStart: () -> Unit,
) {
    // Items appear in call order, so the import entry always sits above the record entry.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.home_import)) },
        onClick = ActionInvoker(preferences, menuCallbacks, navigator, dataState, uiState, 1),
        trailingIcon = { ComposeSlots(1) },
    )
    // Unlike the entry above, this one gets onRecordingStart instead of the navigator and uiState.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.record_audio)) },
        onClick = { dataState.value = false; onRecordingStart() },
        trailingIcon = { ComposeSlots(5) },
    )
}
