// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.data.local.database

import androidx.room.RoomDatabase
import app.dao.TranscriptDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun transcriptDao(): TranscriptDao
}
