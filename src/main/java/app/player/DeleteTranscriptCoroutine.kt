/*
 * Deletes the transcript row for the given uuid through the repository's DAO. Room runs the delete
 * callable inside a transaction.
 */
package app.player

import androidx.room.CoroutinesRoom
import app.database.DeleteTranscriptCallable
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.CoroutineScope

class DeleteTranscriptCoroutine(
    private val viewModel: TranscriptViewModel,
    private val uuid: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = viewModel.repository.transcriptDao
        val callable = DeleteTranscriptCallable(dao, uuid)
        CoroutinesRoom.execute(dao.db, true, callable)
    }
}
