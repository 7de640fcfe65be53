/*
 * Fills the transcript LazyColumn: itemsIndexed walks the list held in entitiesRef and, for each
 * position, passes the zero-based index, the possibly null entity and the shared view model,
 * preferences and callbacks to TranscriptItemContent. The ref itself is passed down as well, so
 * each row reads the list size on its own. A null entry still takes an item slot and an index, but
 * its row draws nothing.
 */
package transcript.ui

import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import app.home.ui.SettingsViewModel
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/** Content of the transcript LazyColumn: one item per entry of the current list. */
fun LazyListScope.transcriptListContent(
    entitiesRef: Ref.ObjectRef<List<TranscriptEntity?>>,
    viewModel: SettingsViewModel,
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
    // The list is taken from the ref when this block runs, so for [a, null, b] there are three
    // items with indices 0, 1 and 2 but only two visible rows.
    itemsIndexed(entitiesRef.element) { index, entity ->
        TranscriptItemContent(
            index = index,
            entity = entity,
            viewModel = viewModel,
            entitiesRef = entitiesRef,
            onOpen = onOpen,
            onDelete = onDelete,
            onShareTranscript = onShareTranscript,
            onCopyTranscript = onCopyTranscript,
            onShareSummary = onShareSummary,
            onRename = onRename,
            onAiMagic = onAiMagic,
            onCopySummary = onCopySummary,
            preferences = preferences,
        )
    }
}
