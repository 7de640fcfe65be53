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
    callbacks: SettingsViewModel,
    entitiesRef: Ref.ObjectRef<List<TranscriptEntity?>>,
    onEdit: (TranscriptEntity) -> Unit,
    onDelete: (TranscriptEntity) -> Unit,
    onShare: (TranscriptEntity) -> Unit,
    onCopy: (TranscriptEntity) -> Unit,
    onExport: (TranscriptEntity) -> Unit,
    onRename: (TranscriptEntity) -> Unit,
    onMove: (TranscriptEntity) -> Unit,
    onToggleStar: (TranscriptEntity) -> Unit,
    preferences: SharedPreferences,
) {
    // This runs on every composition of every row, including rows whose entity is null.
    callbacks.setLoading(false)
    if (entity != null) {
        // The count is read from the shared ref while this row composes, so it reflects whatever
        // list the ref holds at that moment.
        val totalCount = entitiesRef.element.size
        // Each wrapper is reused until the callback it wraps changes.
        val editAction = remember(onEdit) { CapturedLambda(9, onEdit) }
        val deleteAction = remember(onDelete) { CapturedLambda(10, onDelete) }
        val shareAction = remember(onShare) { CapturedLambda(11, onShare) }
        val copyAction = remember(onCopy) { CapturedLambda(12, onCopy) }
        val exportAction = remember(onExport) { CapturedLambda(13, onExport) }
        val renameAction = remember(onRename) { CapturedLambda(14, onRename) }
        val moveAction = remember(onMove) { CapturedLambda(15, onMove) }
        val toggleStarAction = remember(onToggleStar) { CapturedLambda(16, onToggleStar) }
        // All eight wrappers have the same type and are passed by position, so swapping two
        // arguments would silently swap their actions.
        TranscriptItem(
            totalCount,
            index,
            entity,
            editAction,
            deleteAction,
            shareAction,
            copyAction,
            exportAction,
            renameAction,
            moveAction,
            toggleStarAction,
            callbacks,
            preferences,
        )
    }
}
