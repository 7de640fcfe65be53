/*
 * Shows a delete confirmation only while show is true, with confirm and cancel wired to the
 * caller's callbacks.
 */
package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import text.transcription.audio.transcribe.R

/** Asks before a transcript is deleted. */
@Composable
fun DeleteDialog(show: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Returning early composes nothing, so setting show to false removes the dialog. Cancel, back
    // and tapping outside all run onDismiss, and the cancel label reuses the rename dialog's
    // string.
    if (!show) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.delete_transcript_title)) },
        text = { Text(stringResource(R.string.delete_transcript_message)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.delete_transcript_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.rename_cancel)) } }
    )
}
