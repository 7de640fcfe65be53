/*
 * Gives RoomOpenHelper the schema steps for the single TranscriptEntity table at version 1.
 * RoomOpenHelper calls createAllTables on a new database, the migrate hooks around an upgrade,
 * onValidateSchema to compare the found table with the expected one, and onOpen once the database
 * is ready, which hands control to AppDatabase. A column change has to be made to the create
 * statement, the validation below and the identity hash together, or opening fails.
 */
package db

import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import text.transcription.audio.transcribe.data.local.database.AppDatabase

/**
 * Creates, drops and validates the TranscriptEntity table for RoomOpenHelper, as Room generates it
 * for AppDatabase version 1.
 */
@Suppress("DEPRECATION")
class AppDatabaseOpenDelegate(private val database: AppDatabase) : RoomOpenHelper.Delegate(1) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // uuid is the text primary key. Besides uuid, starred and reported are the only NOT NULL
        // columns, so every insert must give them values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TranscriptEntity` (`uuid` TEXT NOT NULL, `title` TEXT, `transcript` TEXT, `summary` TEXT, `fileName` TEXT, `filePath` TEXT, `timeStamp` INTEGER, `duration` INTEGER, `starred` INTEGER NOT NULL, `reported` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room keeps this identity hash in row 42 and compares it on each open with the hash it
        // expects, so the hash must change whenever the table definition changes.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8279197db60a32d068f56b9ca9effacb')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Only the entity table is dropped; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `TranscriptEntity`")
    }

    /**
     * RoomOpenHelper itself runs the builder's callbacks after these.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onOpened(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes full-text search sync triggers before a migration runs.
        dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Ten entries, one per column. Only uuid has primary-key position 1; every other column
        // has 0.
        val columns = HashMap<String, TableInfo.Column>(10)
        columns["uuid"] = TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        for (name in listOf("title", "transcript", "summary", "fileName", "filePath")) {
            columns[name] = TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        for (name in listOf("timeStamp", "duration")) {
            columns[name] = TableInfo.Column(name, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        for (name in listOf("starred", "reported")) {
            columns[name] = TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        // The expected table has no foreign keys or indices, so any foreign key or index found in
        // the database makes validation fail.
        val expected = TableInfo("TranscriptEntity", columns, HashSet(0), HashSet(0))
        val found = TableInfo.read(db, "TranscriptEntity")
        // On a mismatch the message carries both descriptions, expected then found, for the
        // failure that RoomOpenHelper raises.
        if (expected != found) {
            return RoomOpenHelper.ValidationResult(false, "TranscriptEntity(text.transcription.audio.transcribe.data.local.database.TranscriptEntity).\n Expected:\n$expected\n Found:\n$found")
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
