package app.player

import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.TranscriptQueryCallable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn

class TranscriptEntryLoader(
    private val owner: TranscriptViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = owner.repository
        val uuid = owner.uuid
        val dao = repository.dao
        // One bind argument. The uuid is read from the owner when this runs, so it must already be
        // set.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM TranscriptEntity WHERE uuid=?", 1)
        query.bindString(1, uuid)
        val tables = arrayOf("TranscriptEntity")
        val callable = TranscriptQueryCallable(dao, query, 0)
        // Observes the transcript row and keeps it shared in the view model's scope
        val flow = CoroutinesRoom.createFlow(dao.db, false, tables, callable)
        // Upstream errors go to TranscriptEntryLoaderError; stateIn without an initial value
        // suspends until the first emission arrives.
        TranscriptEntryFlow(flow, owner, 0)
            .catch(TranscriptEntryLoaderError(3, null))
            .stateIn(owner.viewModelScope)
    }
}
