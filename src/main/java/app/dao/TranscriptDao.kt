/*
 * Maps TranscriptEntity rows to and from SQLite. Inserts use an EntityInsertionAdapter and updates
 * and deletes use SharedSQLiteStatement objects. These statements are public fields, so
 * DaoUpdateCallable and DeleteTranscriptCallable can acquire and release them outside this class.
 * Reads go through TranscriptQueryCallable wrapped in a Room flow. Every write follows the same
 * pattern: acquire, bind with 1-based indexes, execute inside runInTransaction, then release in
 * finally.
 */
package app.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.common.DaoUpdateCallable
import app.database.TranscriptQueryCallable
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * The transcript DAO as Room generates it: statements are compiled once per DAO, writes run in a
 * transaction on Room's executor and the flows re-query whenever TranscriptEntity changes.
 */
@Suppress("DEPRECATION")
class TranscriptDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<TranscriptEntity>(db) {
        // OR REPLACE makes an insert that conflicts with an existing row on a unique key replace
        // that row instead of failing.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `TranscriptEntity` (`uuid`,`title`,`transcript`,`summary`,`fileName`,`filePath`,`timeStamp`,`duration`,`starred`,`reported`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        // Indexes follow the column order of the INSERT. Null fields bind SQL NULL, and the two
        // booleans are stored as 1 or 0.
        override fun bind(statement: SupportSQLiteStatement, entity: TranscriptEntity) {
            statement.bindString(1, entity.uuid)
            entity.title?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
            entity.transcript?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            entity.summary?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            entity.fileName?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
            entity.filePath?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
            entity.timeStamp?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
            entity.duration?.let { statement.bindLong(8, it) } ?: statement.bindNull(8)
            statement.bindLong(9, if (entity.starred) 1L else 0L)
            statement.bindLong(10, if (entity.reported) 1L else 0L)
        }
    }

    @JvmField
    val updateStatement = statement("UPDATE TranscriptEntity SET title = ?, summary = ?, transcript = ? WHERE uuid = ?")

    @JvmField
    val renameStatement = statement("UPDATE TranscriptEntity SET title = ? WHERE uuid = ?")

    @JvmField
    val starredStatement = statement("UPDATE TranscriptEntity SET starred = ? WHERE uuid = ?")

    /**
     * Flips the flag inside SQL, where NOT 0 is 1 and NOT 1 is 0, so the row needs no read first.
     */
    @JvmField
    val toggleStarredStatement = statement("UPDATE TranscriptEntity SET starred = NOT starred WHERE uuid = ?")

    @JvmField
    val deleteStatement = statement("DELETE FROM TranscriptEntity WHERE uuid = ?")

    /**
     * A SharedSQLiteStatement compiles its SQL once and hands the same statement out while it is
     * free. An acquire made while it is in use gets a new statement.
     */
    private fun statement(sql: String) = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = sql
    }

    suspend fun insertTranscript(entity: TranscriptEntity) {
        // True runs the callable on Room's transaction executor, off the caller's thread. insert
        // acquires, binds, runs and releases its own statement.
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction(Runnable { insertionAdapter.insert(entity) })
        })
    }

    suspend fun updateTranscript(title: String, summary: String, transcript: String, uuid: String) {
        CoroutinesRoom.execute(db, true, Callable {
            // The bind order follows the SQL: the three SET values as title, summary and
            // transcript, then the uuid for WHERE.
            val statement = updateStatement.acquire()
            statement.bindString(1, title)
            statement.bindString(2, summary)
            statement.bindString(3, transcript)
            statement.bindString(4, uuid)
            try {
                db.runInTransaction(Runnable { statement.executeUpdateDelete() })
            } finally {
                updateStatement.release(statement)
            }
        })
    }

    suspend fun renameTranscript(uuid: String, title: String) {
        // Kind 7 makes DaoUpdateCallable use the rename statement, which ignores the false starred
        // value.
        CoroutinesRoom.execute(db, true, DaoUpdateCallable(this, uuid, title, 7, false))
    }

    suspend fun setStarred(uuid: String, starred: Boolean) {
        // Any kind other than 7 sets the flag, so 6 selects the starred statement and the empty
        // text is never bound.
        CoroutinesRoom.execute(db, true, DaoUpdateCallable(this, uuid, "", 6, starred))
    }

    /**
     * Newest first; the flow emits the whole list again after every write to the table.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllTranscripts(): Flow<List<TranscriptEntity>> {
        // A query with no arguments, taken from Room's pool. TranscriptQueryCallable releases it
        // when the callable is finalised.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM TranscriptEntity ORDER BY timeStamp DESC", 0)
        // False means the query runs outside a transaction. The table-name array is what Room
        // watches for invalidation, and kind 1 makes the callable return the whole list. The cast
        // is needed because the callable is typed to return Any?.
        return CoroutinesRoom.createFlow(db, false, arrayOf("TranscriptEntity"),
            TranscriptQueryCallable(this, query, 1)) as Flow<List<TranscriptEntity>>
    }
}
