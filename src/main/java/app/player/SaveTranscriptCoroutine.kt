/*
 * Saves new text for one transcript. The DAO, uuid and text go to an update callable that Room
 * runs inside a transaction.
 */
package app.player

import androidx.room.CoroutinesRoom
import app.common.DaoUpdateCallable
import kotlinx.coroutines.CoroutineScope

class SaveTranscriptCoroutine(
    private val viewModel: TranscriptViewModel,
    private val uuid: String,
    private val text: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = viewModel.repository.transcriptDao
        val callable = DaoUpdateCallable(dao, uuid, text, 7, false)
        CoroutinesRoom.execute(dao.db, true, callable)
    }
}
