/*
 * Room database holding the transcript table at schema version 1, with no schema export.
 */
package text.transcription.audio.transcribe.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.TranscriptDao

/**
 * Room requires a version above 1 once the entity changes.
 */
@Database(entities = [TranscriptEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the body, and callers reach the DAO through it.
     */
    abstract fun transcriptDao(): TranscriptDao

    /**
     * The open delegate lives outside the generated subclass, so it starts the protected
     * invalidation tracking through here.
     */
    @Suppress("DEPRECATION")
    fun onOpened(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)
}
