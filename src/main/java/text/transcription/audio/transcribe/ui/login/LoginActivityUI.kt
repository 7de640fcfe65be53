/*
 * Lays out the sign-in screen as one centered column: logo, header text, a full-width sign-in
 * button, a skip button and footer text. The text and the actions arrive as parameters, and the
 * composable holds no state of its own, so the caller decides what sign-in and skip do.
 */
package text.transcription.audio.transcribe.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import text.transcription.audio.transcribe.R

/** The sign-in page: logo, welcome text, Google sign-in and skip. */
@Composable
fun LoginActivityUI(
    header: String,
    footer: String,
    image: Int,
    clientId: String,
    onSignIn: () -> Unit,
    onSkip: () -> Unit,
    setLanguage: (String) -> Unit
) {
    // Children sit 16dp apart, and the group is centered vertically inside 24dp of padding.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        // image must be a drawable resource id. The logo is drawn at 96dp, and screen readers skip
        // it because it has no description.
        Image(painterResource(image), contentDescription = null, modifier = Modifier.size(96.dp))
        Text(header, textAlign = TextAlign.Center)
        // Fills the column's width, so its width does not depend on the label's length.
        Button(onClick = onSignIn, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.sign_in_with_google))
        }
        TextButton(onClick = onSkip) { Text(stringResource(R.string.skip_now)) }
        Text(footer, textAlign = TextAlign.Center)
    }
}
