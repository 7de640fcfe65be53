/*
 * Loads one transcript and keeps the view model in step with it. A query keyed by the view model's
 * transcriptId becomes an observable Room flow. Each emitted row is copied into the view model's
 * fields and UI state. transcriptId must be set before invoke, since it is read once and bound
 * into the query.
 */
package app.player

import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.TranscriptQueryCallable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity
import timber.log.Timber

class TranscriptEntryLoader(
    private val owner: TranscriptViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = owner.repository
        val uuid = owner.transcriptId
        val dao = repository.transcriptDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM TranscriptEntity WHERE uuid=?", 1)
        query.bindString(1, uuid)
        // These table names tell Room which table changes re-run the query and emit a new value.
        val tables = arrayOf("TranscriptEntity")
        val callable = TranscriptQueryCallable(dao, query, 0)
        // Observes the transcript row and keeps it shared in the view model's scope
        val flow = CoroutinesRoom.createFlow(dao.db, false, tables, callable)
        // Upstream errors are logged; stateIn without an initial value suspends until the first
        // emission arrives.
        flow.map { value ->
            // A null entity leaves the view model untouched.
            val entity = value as TranscriptEntity?
            entity?.let { row ->
                val transcript = row.transcript ?: ""
                val summary = row.summary ?: ""
                // Null columns fall back to empty strings for text and 0 for duration.
                owner.duration = row.duration ?: 0L
                owner.isLoading = row.starred
                owner.isReported = row.reported
                // copy keeps every other field of the current UI state.
                owner.uiState.value = owner.uiState.value.copy(
                    transcript = transcript, summary = summary, title = row.title ?: "",
                    selectedFilePath = row.filePath ?: ""
                )
            }
        }
            .catch { Timber.e(it) }
            .stateIn(owner.viewModelScope)
    }
}
