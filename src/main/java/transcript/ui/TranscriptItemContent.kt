/*
 * Draws one transcript row, first clearing the view model's loading flag and then, only for a
 * non-null entity, wrapping each of the eight callbacks in a remembered CapturedLambda. It then
 * hands those wrappers to TranscriptItem together with the row index, the current list size, the
 * view model and preferences. Because each wrapper is keyed on its own callback, a recomposition
 * with unchanged callbacks passes the same wrapper objects again.
 */
package transcript.ui

import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import capture.CapturedLambda
import app.home.ui.SettingsViewModel
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/** One row of the transcript list; rows without an entity draw nothing. */
@Composable
fun LazyItemScope.TranscriptItemContent(
    index: Int,
    entity: TranscriptEntity?,
    viewModel: SettingsViewModel,
    entitiesRef: Ref.ObjectRef<List<TranscriptEntity?>>,
    onOpen: (TranscriptEntity) -> Unit,
    onDelete: (TranscriptEntity) -> Unit,
    onShareTranscript: (TranscriptEntity) -> Unit,
    onCopyTranscript: (TranscriptEntity) -> Unit,
    onShareSummary: (TranscriptEntity) -> Unit,
    onRename: (TranscriptEntity) -> Unit,
    onAiMagic: (TranscriptEntity) -> Unit,
    onCopySummary: (TranscriptEntity) -> Unit,
    preferences: SharedPreferences,
) {
    // This runs on every composition of every row, null rows included, because it comes before the
    // null check.
    viewModel.setLoading(false)
    if (entity != null) {
        // The size comes from whatever list the ref holds when this row composes, not from the
        // list the LazyColumn iterated.
        val totalCount = entitiesRef.element.size
        // Each wrapper is reused until the callback it wraps changes.
        val openAction = remember(onOpen) { CapturedLambda(9, onOpen) }
        val deleteAction = remember(onDelete) { CapturedLambda(10, onDelete) }
        val shareTranscriptAction = remember(onShareTranscript) { CapturedLambda(11, onShareTranscript) }
        val copyTranscriptAction = remember(onCopyTranscript) { CapturedLambda(12, onCopyTranscript) }
        val shareSummaryAction = remember(onShareSummary) { CapturedLambda(13, onShareSummary) }
        val renameAction = remember(onRename) { CapturedLambda(14, onRename) }
        val aiMagicAction = remember(onAiMagic) { CapturedLambda(15, onAiMagic) }
        val copySummaryAction = remember(onCopySummary) { CapturedLambda(16, onCopySummary) }
        // The total count goes before the index, so the third row of a five-entry list receives 5
        // and then 2.
        TranscriptItem(
            totalCount,
            index,
            entity,
            openAction,
            deleteAction,
            shareTranscriptAction,
            copyTranscriptAction,
            shareSummaryAction,
            renameAction,
            aiMagicAction,
            copySummaryAction,
            viewModel,
            preferences,
        )
    }
}
