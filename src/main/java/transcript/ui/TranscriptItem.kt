/*
 * Wraps one transcript row in a full-width clickable column. It passes every menu callback, the
 * settings view model and the preferences unchanged to TranscriptItemBody, which draws the row and
 * owns its menu.
 */
package transcript.ui

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.home.ui.SettingsViewModel
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/** One row of the home list: a tap opens the transcript; the row body holds the AI icon and the menu. */
@Composable
fun TranscriptItem(
    totalCount: Int,
    index: Int,
    transcript: TranscriptEntity,
    onOpen: (TranscriptEntity) -> Unit,
    onDelete: (TranscriptEntity) -> Unit,
    onShareTranscript: (TranscriptEntity) -> Unit,
    onCopyTranscript: (TranscriptEntity) -> Unit,
    onShareSummary: (TranscriptEntity) -> Unit,
    onRename: (TranscriptEntity) -> Unit,
    onAiMagic: (TranscriptEntity) -> Unit,
    onCopySummary: (TranscriptEntity) -> Unit,
    viewModel: SettingsViewModel,
    preferences: SharedPreferences,
) {
    // A tap anywhere on the column opens the transcript. The AI and star icons inside have their
    // own clickable modifiers, so taps on them go to those handlers instead of onOpen.
    Column(Modifier.fillMaxWidth().clickable { onOpen(transcript) }) {
        // index becomes the body's position, which together with totalCount decides whether the
        // separator is drawn.
        TranscriptItemBody(
            transcript, index, totalCount, LocalContext.current, viewModel,
            onAiMagic = onAiMagic,
            onRename = onRename,
            onDelete = onDelete,
            onShareTranscript = onShareTranscript,
            onShareSummary = onShareSummary,
            onCopyTranscript = onCopyTranscript,
            onCopySummary = onCopySummary,
            preferences = preferences,
        )
    }
}
