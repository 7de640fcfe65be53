/*
 * Shows the upgrade offer as an alert with upgrade and not-now buttons. Neither callback's result
 * is used, so callers may pass lambdas that return any value.
 */
package components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import text.transcription.audio.transcribe.R

/** The upgrade offer shown at a free limit: upgrade opens the purchase screen, or not now. */
@Composable
fun PremiumDialog(onUpgrade: () -> Any, onDismiss: () -> Any) {
    // Tapping outside, back and not now all call onDismiss. Upgrade calls only onUpgrade, so the
    // caller must hide the dialog after it.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text(stringResource(R.string.premium_title)) },
        text = { Text(stringResource(R.string.premium_message)) },
        confirmButton = { TextButton(onClick = { onUpgrade() }) { Text(stringResource(R.string.premium_upgrade)) } },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.premium_not_now)) } }
    )
}
