/*
 * Row of the TranscriptEntity table, keyed by uuid and also kotlinx-serializable; every content
 * field may be null, while starred and reported default to false.
 */
package text.transcription.audio.transcribe.data.local.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity
data class TranscriptEntity(
    @PrimaryKey
    val uuid: String,
    val title:String?,
    val transcript:String?,
    val summary:String?,
    val fileName:String?,
    val filePath:String?,
    val timeStamp: Long?,
    val duration:Long?,
    val starred:Boolean = false,
    val reported:Boolean = false
)
