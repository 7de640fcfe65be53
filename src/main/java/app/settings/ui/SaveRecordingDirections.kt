/*
 * Navigation action to the transcript screen whose arguments bundle is built once at construction,
 * under keys that must match the destination's argument names; duration and time stamp are stored
 * as Long.
 */
package app.settings.ui

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import text.transcription.audio.transcribe.R

/** main_navigation's settings-to-transcript action, with the saved recording's arguments. */
class SaveRecordingDirections(duration: Long, currentTimeMillis: Long, id: String, recordedFilePath: String, recordedFileName: String) : NavDirections {
    override val actionId = R.id.action_settingsFragment_to_transcriptFragment
    override val arguments = bundleOf(
        "transcriptId" to id, "filePath" to recordedFilePath, "fileName" to recordedFileName,
        "audioDuration" to duration, "audioTimeStamp" to currentTimeMillis,
    )
}
