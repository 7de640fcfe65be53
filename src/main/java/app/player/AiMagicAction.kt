/*
 * Navigation action to the text-transform screen whose arguments hold only transcriptId, in a new
 * Bundle on every read.
 */
package app.player

import android.os.Bundle
import androidx.navigation.NavDirections
import text.transcription.audio.transcribe.R

/**
 * From the transcript screen to AI Magic; the text itself travels in the shared view model's
 * sourceText.
 */
data class AiMagicAction(val transcriptId: String) : NavDirections {

    override val actionId: Int
        get() = R.id.action_transcriptFragment_to_textTransformFragment

    override val arguments: Bundle
        get() = Bundle().apply { putString("transcriptId", transcriptId) }
}
