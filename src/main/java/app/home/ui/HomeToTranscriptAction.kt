/*
 * Navigation directions from the home screen to the transcript screen: actionId picks the graph
 * action, and arguments packs the five constructor values into a Bundle under keys that match the
 * property names, which the destination must read back with the same keys.
 */
package app.home.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import text.transcription.audio.transcribe.R

data class HomeToTranscriptAction(
    val transcriptId: String?,
    val filePath: String?,
    val fileName: String?,
    val audioDuration: Long,
    val audioTimeStamp: Long
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_homeFragment_to_transcriptFragment

    override val arguments: Bundle
        get() {
            // A new Bundle is built each time arguments is read.
            return Bundle().apply {
                putString("transcriptId", transcriptId)
                putString("filePath", filePath)
                putString("fileName", fileName)
                putLong("audioDuration", audioDuration)
                putLong("audioTimeStamp", audioTimeStamp)
            }
        }

    // The string form carries the navigation action's name
    override fun toString(): String =
        "ActionHomeFragmentToTranscriptFragment(transcriptId=$transcriptId, filePath=$filePath, " +
            "fileName=$fileName, audioDuration=$audioDuration, audioTimeStamp=$audioTimeStamp)"
}
