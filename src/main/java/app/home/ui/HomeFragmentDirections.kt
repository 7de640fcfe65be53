/*
 * Builds the two NavDirections that lead away from home, each carrying its action id and argument
 * bundle for NavigationUtils.navigate or a NavController.
 */
package app.home.ui

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import text.transcription.audio.transcribe.R

/** The home destination's actions (main_navigation), as Safe Args builds them. */
class HomeFragmentDirections private constructor() {
    companion object {
        /**
         * Reorders the parameters into HomeToTranscriptAction's constructor order: id and file
         * details first, then duration and timestamp.
         */
        fun actionHomeToTranscriptDetail(audioDuration: Long, audioTimeStamp: Long, transcriptId: String?, filePath: String?, fileName: String?): NavDirections =
            HomeToTranscriptAction(transcriptId, filePath, fileName, audioDuration, audioTimeStamp)

        /**
         * An anonymous NavDirections is enough here, since the only argument is the transcript id
         * under the key transcriptId.
         */
        fun actionHomeToTextTransform(transcriptId: String): NavDirections = object : NavDirections {
            override val actionId = R.id.action_homeFragment_to_textTransformFragment
            override val arguments = bundleOf("transcriptId" to transcriptId)
        }
    }
}
