/*
 * Runs on Room's executor for TranscriptDao's rename and star calls. It picks a shared statement,
 * binds the new title or a 0/1 flag as argument 1 and the uuid as argument 2, and executes the
 * statement.
 */
package app.common

import app.dao.TranscriptDao
import java.util.concurrent.Callable

/**
 * One-row update by uuid in a transaction. Kind 7 renames the row to text; any other kind sets its
 * starred flag.
 */
class DaoUpdateCallable(
    private val dao: TranscriptDao,
    private val uuid: String,
    private val text: String,
    private val kind: Int,
    private val starred: Boolean,
) : Callable<Unit> {
    @Suppress("DEPRECATION")
    override fun call() {
        val shared = if (kind == 7) dao.renameStatement else dao.starredStatement
        val statement = shared.acquire()
        // Example: kind 6 with starred true binds 1, and the text is never bound.
        if (kind == 7) statement.bindString(1, text) else statement.bindLong(1, if (starred) 1L else 0L)
        statement.bindString(2, uuid)
        try {
            dao.db.runInTransaction(Runnable { statement.executeUpdateDelete() })
        } finally {
            // Released in finally, so the statement goes back for reuse even when the update
            // throws.
            shared.release(statement)
        }
    }
}
