/*
 * Builds the navigation action from login to home, packing the home screen's three arguments into
 * a bundle.
 */
package text.transcription.audio.transcribe.ui.login

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import text.transcription.audio.transcribe.R

/** The login screen's action of the nav graph, with the home screen's arguments. */
object LoginFragmentDirections {
    /**
     * fromOtherApp defaults to false. The bundle keys must match the argument names the home
     * destination declares.
     */
    fun actionLoginFragmentToHomeFragment(transcriptId: String, fromTranscriptScreen: Boolean, fromOtherApp: Boolean = false) =
        object : NavDirections {
            override val actionId = R.id.action_loginFragment_to_homeFragment
            override val arguments = bundleOf(
                "transcriptId" to transcriptId,
                "fromTranscriptScreen" to fromTranscriptScreen,
                "fromOtherApp" to fromOtherApp
            )
        }
}
