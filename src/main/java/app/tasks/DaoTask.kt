/*
 * Toggles a transcript's starred flag through the DAO's shared prepared statement, as one step
 * inside a transaction that the caller opens.
 */
package app.tasks

import app.dao.TranscriptDao

/**
 * A DAO step run inside the caller's transaction (RoomDatabase.withTransaction). Kind 4 flips the
 * starred flag of the row with this id.
 */
class DaoTask(
    private val kind: Int,
    private val dao: TranscriptDao,
    private val id: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The id binds to argument 1. Release runs in finally, so the statement goes back to the
        // DAO even when the update throws.
        val statement = dao.toggleStarredStatement.acquire()
        statement.bindString(1, id)
        try {
            statement.executeUpdateDelete()
        } finally {
            dao.toggleStarredStatement.release(statement)
        }
    }
}
