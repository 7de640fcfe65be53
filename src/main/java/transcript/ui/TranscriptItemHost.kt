/*
 * Forwards one transcript row's position, count, entity, the eight per-item action callbacks, the
 * settings view model and the preferences unchanged to b_2.b, with no logic of its own.
 */
package transcript.ui

import android.content.SharedPreferences
import android.support.v4.media.session.b_2
import androidx.compose.runtime.Composable
import app.home.ui.SettingsViewModel
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

@Composable fun TranscriptItemHost(
    index: Int,
    transcriptCount: Int,
    transcript: TranscriptEntity,
    onShare: (TranscriptEntity) -> Unit,
    onEdit: (TranscriptEntity) -> Unit,
    onCopy: (TranscriptEntity) -> Unit,
    onPlay: (TranscriptEntity) -> Unit,
    onReTranscribe: (TranscriptEntity) -> Unit,
    onDelete: (TranscriptEntity) -> Unit,
    onStarToggle: (TranscriptEntity) -> Unit,
    onMoreClick: (TranscriptEntity) -> Unit,
    uiState: SettingsViewModel,
    preferences: SharedPreferences,
) {

    // The arguments are positional, so their order must match b_2.b's parameters; swapping two
    // callbacks of the same type, such as onEdit and onCopy, would still compile.
    b_2.b(
        index,
        transcriptCount,
        transcript,
        onShare,
        onEdit,
        onCopy,
        onPlay,
        onReTranscribe,
        onDelete,
        onStarToggle,
        onMoreClick,
        uiState,
        preferences,
    )
}
