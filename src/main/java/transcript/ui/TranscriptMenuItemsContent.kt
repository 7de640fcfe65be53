/*
 * Builds the items of a row's dropdown menu as a small state machine driven by actionState. The
 * main list can star, rename, delete, or step into a share or copy submenu, and each submenu
 * offers the transcript and the summary. Stepping into a submenu only changes actionState, so the
 * same DropdownMenu stays open and recomposes with the new items. Starring runs on the settings
 * view model's scope; every other action goes out through a callback.
 */
package transcript.ui

import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.home.ui.FavouriteToggleCoroutine
import app.home.ui.SettingsViewModel
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * Content of a row's menu. The items shown depend on actionState: null shows the main list,
 * "share" and "copy" show their sub-options (the transcript, the summary), any other value nothing.
 */
@Composable
fun ColumnScope.TranscriptMenuItems(
    expandedState: MutableState<Boolean>,
    onRename: (TranscriptEntity) -> Unit,
    transcript: TranscriptEntity,
    actionState: MutableState<String?>,
    onDelete: (TranscriptEntity) -> Unit,
    onShareTranscript: (TranscriptEntity) -> Unit,
    onShareSummary: (TranscriptEntity) -> Unit,
    onCopyTranscript: (TranscriptEntity) -> Unit,
    onCopySummary: (TranscriptEntity) -> Unit,
    preferences: SharedPreferences,
    repository: SettingsViewModel,
) {
    // The transcript item is left out for the placeholder text and for text equal to the summary
    val text = transcript.transcript
    // Example: when the text is null, empty, the placeholder, or equal to the summary, hasText is
    // false and both submenus offer only the summary item.
    val hasText = !text.isNullOrEmpty() && text != "No transcript available" && text != transcript.summary
    when (actionState.value) {
        // The star item closes the menu before the toggle starts. Its new value is the opposite of
        // the starred flag seen at composition, and premium is true when any of the three purchase
        // flags is set. Launching on viewModelScope lets the toggle finish even after the row
        // leaves the screen.
        null -> {
            // Premium users star past the daily favourite limit
            DropdownMenuItem(text = { TranscriptStatusContent(transcript, 0) }, trailingIcon = { TranscriptStatusContent(transcript, 1) }, onClick = {
                expandedState.value = false
                val premium = preferences.getBoolean("purchased", false) || preferences.getBoolean("monthlySubscribed", false) ||
                    preferences.getBoolean("sixMonthSubscribed", false)
                repository.viewModelScope.launch { FavouriteToggleCoroutine(repository, transcript.uuid, premium, !transcript.starred) }
            })
            // Rename and delete pass only expandedState, while the submenu items below also pass
            // actionState.
            DropdownMenuItem(text = { Text(stringResource(R.string.home_rename)) }, trailingIcon = { ComposeSlots(12) },
                onClick = DismissOnlyAction(onRename, transcript, expandedState, 0))
            // Share and copy appear once the transcript has its summary
            if (!transcript.summary.isNullOrEmpty()) {
                // Setting actionState does not close the menu; on the next recomposition, the when
                // above shows the share branch instead of the main list.
                DropdownMenuItem(text = { Text(stringResource(R.string.home_share)) }, leadingIcon = { ComposeSlots(15) },
                    trailingIcon = { ComposeSlots(14) }, onClick = { actionState.value = "share" })
                DropdownMenuItem(text = { Text(stringResource(R.string.home_copy)) }, leadingIcon = { ComposeSlots(18) },
                    trailingIcon = { ComposeSlots(17) }, onClick = { actionState.value = "copy" })
            }
            DropdownMenuItem(text = { ComposeSlots(9) }, trailingIcon = { ComposeSlots(7) },
                onClick = DismissOnlyAction(onDelete, transcript, expandedState, 1))
        }
        "share" -> {
            // The summary item is always offered here, because these submenus can only be reached
            // when a summary exists.
            if (hasText) DropdownMenuItem(text = { ComposeSlots(16) }, onClick = DismissAction(onShareTranscript, transcript, expandedState, actionState, 2))
            DropdownMenuItem(text = { Text(stringResource(R.string.home_summary)) },
                onClick = DismissAction(onShareSummary, transcript, expandedState, actionState, 3))
        }
        "copy" -> {
            if (hasText) DropdownMenuItem(text = { ComposeSlots(16) }, onClick = DismissAction(onCopyTranscript, transcript, expandedState, actionState, 0))
            DropdownMenuItem(text = { Text(stringResource(R.string.home_summary)) },
                onClick = DismissAction(onCopySummary, transcript, expandedState, actionState, 1))
        }
    }
}
