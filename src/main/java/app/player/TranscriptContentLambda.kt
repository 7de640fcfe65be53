/*
 * Composable balloon content that reads the selected tab index from the shared int state and
 * renders the fragment's tabs with it. It passes a setter that writes any received index back into
 * that state. Compose then recomposes with the new index.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.skydoves.balloon.compose.BalloonWindow
import text.transcription.audio.transcribe.data.models.HomeTabData
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptContentLambda(
    @JvmField val fragment: TranscriptFragment,
    @JvmField val tabs: List<HomeTabData>,
    @JvmField val selectedIndex: MutableIntState,
    @JvmField val variant: Int
) {

    @Composable
    fun Content(window: BalloonWindow) {
        val index = this.selectedIndex.intValue
        // Keyed on the state object, so one setter is reused across recompositions until a
        // different state is passed.
        val onSelect = remember(this.selectedIndex) {
            IntValueSetterLambda(this.selectedIndex, if (variant == 0) 0 else 1)
        }
        this.fragment.TranscriptTabs(index, this.tabs, onSelect)
    }
}
