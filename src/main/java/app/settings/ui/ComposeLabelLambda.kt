/*
 * Composable that shows the start-recording label for index 1 and the stop-recording label for
 * index 2.
 */
package app.settings.ui

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import text.transcription.audio.transcribe.R

class ComposeLabelLambda(private val index: Int) {
    @androidx.compose.runtime.Composable
    fun invoke() {

        // Any other index shows no Text.
        when (index) {
            1 -> Text(stringResource(R.string.start_recording))
            2 -> Text(stringResource(R.string.stop_recording))
        }
    }
}
