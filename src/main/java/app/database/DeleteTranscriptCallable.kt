/*
 * Acquires the DAO's shared delete statement, binds the uuid and runs it in a transaction. The
 * statement is released in finally, so it is returned even if the delete throws. A uuid that
 * matches no row deletes nothing.
 */
package app.database

import app.dao.TranscriptDao
import java.util.concurrent.Callable

/**
 * Deletes the row with this uuid in one transaction.
 */
class DeleteTranscriptCallable(
    private val dao: TranscriptDao,
    private val uuid: String,
) : Callable<Unit> {
    @Suppress("DEPRECATION")
    override fun call() {
        val statement = dao.deleteStatement.acquire()
        statement.bindString(1, uuid)
        try {
            dao.db.runInTransaction(Runnable { statement.executeUpdateDelete() })
        } finally {
            dao.deleteStatement.release(statement)
        }
    }
}
