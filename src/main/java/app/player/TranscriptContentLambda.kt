package app.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptContentLambda(
    @JvmField val to: TranscriptFragment,
    @JvmField val titles: List<String>,
    @JvmField val selectedIndex: MutableIntState,
    @JvmField val variant: Int
) : (z9.p_2, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(window: z9.p_2, composer: Composer, changed: Int) {
        // Nothing changed and the composer may skip: leave the group as it is.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading intValue here subscribes this group, so it recomposes when the selection
            // changes.
            val index = this.selectedIndex.intValue
            val stateChanged = composer.changed(this.selectedIndex)
            var rememberedValue = composer.rememberedValue()
            // Builds the setter once and rebuilds it only when the state object changes, so the
            // tab row keeps the same callback across recompositions.
            if (stateChanged || rememberedValue == Composer.Empty) {
                rememberedValue = IntValueSetterLambda(this.selectedIndex, if (variant == 0) 0 else 1)
                composer.updateRememberedValue(rememberedValue)
            }
            this.to.renderTabRow(index, this.titles, rememberedValue as (Int) -> Unit, composer, 4160)
        }
    }
}
