/*
 * Navigation action carrying a transcript id and a flag to the home screen; arguments builds a new
 * Bundle on every read, under the keys the destination reads.
 */
package app.player

import android.os.Bundle
import androidx.navigation.NavDirections
import text.transcription.audio.transcribe.R

/**
 * Back from the transcript screen to a fresh home screen, which reads fromTranscriptScreen.
 */
data class ActionTranscriptFragmentToHomeFragment(
    val transcriptId: String,
    val fromTranscriptScreen: Boolean
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_transcriptFragment_to_homeFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("transcriptId", transcriptId)
            putBoolean("fromTranscriptScreen", fromTranscriptScreen)
        }
}
