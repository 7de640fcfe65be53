/*
 * Builds a DaoTask with code 4 from the repository's DAO and this id, then passes it with the
 * DAO's dispatcher to D2.f_2.b.
 */
package app.player

import app.tasks.DaoTask
import kotlinx.coroutines.CoroutineScope

class ScheduledActionCoroutine(
    @JvmField val viewModel: TranscriptViewModel,
    @JvmField val id: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dao = this.viewModel.repository.dao
        val daoTask = DaoTask(4, dao, this.id)
        D2.f_2.b(dao.dispatcher, daoTask)
    }
}
