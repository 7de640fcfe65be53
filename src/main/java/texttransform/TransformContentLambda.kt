/*
 * Builds the Compose body of the text transform screen from the fragment's view model state. Kind
 * 0 draws the content itself; any other kind draws kind 0 inside AppTheme. Capability picks from
 * the list go to TransformCallbackLambda kind 0, and the dialog buttons go to
 * TransformActionLambda kinds 1 to 4.
 */
package texttransform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.CapabilityList
import components.PremiumDialog
import components.TransformResultDialog
import text.transcription.audio.transcribe.ui.texttransform.TextTransformFragment
import app.theme.AppTheme

class TransformContentLambda(private val fragment: TextTransformFragment, private val kind: Int) {
    @Composable
    fun invoke() {
        when (kind) {
            0 -> {
                val state = fragment.viewModel.state
                // While loading, a centred 32 dp spinner replaces the capability list, so no new
                // capability can be picked until loading ends.
                if (state.value.isLoading) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(32.dp))
                    }
                } else {
                    CapabilityList(Modifier.padding(bottom = 16.dp), TransformCallbackLambda(fragment, 0))
                }
                // The result and premium dialogs are each checked on their own, apart from the
                // loading state and from each other, so both can be added in the same pass.
                if (state.value.showResult) {
                    TransformResultDialog(
                        fragment.viewModel.transformedText,
                        TransformActionLambda(fragment, 1),
                        TransformActionLambda(fragment, 2)
                    )
                }
                if (state.value.showPremiumDialog) {
                    PremiumDialog(TransformActionLambda(fragment, 3), TransformActionLambda(fragment, 4))
                }
            }
            else -> {
                AppTheme(false) {
                    TransformContentLambda(fragment, 0).invoke()
                }
            }
        }
    }
}
