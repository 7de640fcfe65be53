/*
 * Turns a TranscriptEntity cursor into entities for the flows TranscriptDao builds. A flow calls
 * this again after each table change and re-runs the same RoomSQLiteQuery, so the query stays held
 * until the callable itself is finalised.
 */
package app.database

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.dao.TranscriptDao
import java.util.concurrent.Callable
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * Runs a TranscriptEntity query for a DAO flow. Kind 0 returns the first row or null, any other
 * kind the whole list. The query is released when the flow that owns this is collected away.
 */
class TranscriptQueryCallable(
    private val dao: TranscriptDao,
    private val query: RoomSQLiteQuery,
    private val kind: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        // False takes the cursor as returned, without copying it, and null gives no cancellation
        // signal.
        val cursor = query(dao.db, query, false, null)
        try {
            // Column indexes are looked up by name on every run, so the order of columns in the
            // SELECT does not matter. A missing column throws before any row is read.
            val uuid = getColumnIndexOrThrow(cursor, "uuid")
            val title = getColumnIndexOrThrow(cursor, "title")
            val transcript = getColumnIndexOrThrow(cursor, "transcript")
            val summary = getColumnIndexOrThrow(cursor, "summary")
            val fileName = getColumnIndexOrThrow(cursor, "fileName")
            val filePath = getColumnIndexOrThrow(cursor, "filePath")
            val timeStamp = getColumnIndexOrThrow(cursor, "timeStamp")
            val duration = getColumnIndexOrThrow(cursor, "duration")
            val starred = getColumnIndexOrThrow(cursor, "starred")
            val reported = getColumnIndexOrThrow(cursor, "reported")
            // cursor.count sets the list's starting size. An empty result yields an empty list, or
            // null for kind 0.
            val rows = ArrayList<TranscriptEntity>(cursor.count)
            // moveToNext starts before the first row, so every row is visited once. The
            // constructor arguments must stay in TranscriptEntity's order. isNull keeps a NULL
            // timeStamp or duration as null rather than 0, and any nonzero starred or reported
            // value reads as true.
            while (cursor.moveToNext()) {
                rows.add(
                    TranscriptEntity(
                        cursor.getString(uuid),
                        cursor.getString(title),
                        cursor.getString(transcript),
                        cursor.getString(summary),
                        cursor.getString(fileName),
                        cursor.getString(filePath),
                        if (cursor.isNull(timeStamp)) null else cursor.getLong(timeStamp),
                        if (cursor.isNull(duration)) null else cursor.getLong(duration),
                        cursor.getInt(starred) != 0,
                        cursor.getInt(reported) != 0,
                    )
                )
            }
            // Example: with three rows, kind 0 returns only the first while any other kind returns
            // all three. Kind 0 still maps every row.
            return if (kind == 0) rows.firstOrNull() else rows
        } finally {
            // Closing in finally frees the cursor whether mapping succeeds or throws.
            cursor.close()
        }
    }

    /**
     * Returns the query to Room's pool once this callable, and the flow holding it, is
     * garbage-collected.
     */
    protected fun finalize() {
        query.release()
    }
}
