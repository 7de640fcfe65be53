/*
 * Shows transformed text, rendered as markdown, in an alert with copy and back buttons. Back,
 * tapping outside and the back button all call onBack.
 */
package components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dev.jeziellago.compose.markdowntext.MarkdownText
import text.transcription.audio.transcribe.R

/** The transformed text as markdown, with copy and back. */
@Composable
fun TransformResultDialog(text: String, onCopy: () -> Any, onBack: () -> Any) {
    // Copy runs onCopy alone and does not close the dialog. The text area is capped at 480 dp and
    // scrolls inside it, so a long result keeps the buttons on screen.
    AlertDialog(
        onDismissRequest = { onBack() },
        text = {
            MarkdownText(
                markdown = text,
                modifier = Modifier.heightIn(max = 480.dp).verticalScroll(rememberScrollState())
            )
        },
        confirmButton = { TextButton(onClick = { onCopy() }) { Text(stringResource(R.string.transform_copy)) } },
        dismissButton = { TextButton(onClick = { onBack() }) { Text(stringResource(R.string.transform_back)) } }
    )
}
