// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.data.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import app.dao.TranscriptDao

class AppDatabase_Impl : AppDatabase() {
    override fun transcriptDao() = TranscriptDao()
    override fun createInvalidationTracker() = InvalidationTracker(this, emptyMap(), emptyMap())
    override fun clearAllTables() {}
    override fun createOpenDelegate() = object : RoomOpenDelegate(1, "", "") {
        override fun onCreate(connection: SQLiteConnection) {}
        override fun onPreMigrate(connection: SQLiteConnection) {}
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
        override fun onPostMigrate(connection: SQLiteConnection) {}
        override fun onOpen(connection: SQLiteConnection) {}
        override fun createAllTables(connection: SQLiteConnection) {}
        override fun dropAllTables(connection: SQLiteConnection) {}
    }
}
