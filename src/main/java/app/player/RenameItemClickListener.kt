/*
 * Handles a rename dialog's confirm click: it casts binding and fragment to the types for its
 * kind, reads the new name, launches the save in the view model's scope and dismisses the dialog
 * at once; other kinds do nothing.
 */
package app.player

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import app.home.ui.UpdateTranscriptCoroutine
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.databinding.ItemDialogBinding
import text.transcription.audio.transcribe.databinding.RenameDialogBinding
import text.transcription.audio.transcribe.ui.home.HomeFragment
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/** Rename button of a rename dialog; kind 0 is the transcript screen's RenameDialog, 1 the home list's ItemDialog. */
class RenameItemClickListener(
    private val binding: Any,
    private val fragment: Any,
    private val id: String,
    private val dialog: Dialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                // A fragment that is not a HomeFragment throws ClassCastException here, and the
                // binding cast works the same way.
                val viewModel = (fragment as HomeFragment).settingsViewModel()
                // Trimmed here, so "  Notes " becomes "Notes"; kind 0 keeps the text as typed.
                val newName = (binding as ItemDialogBinding).titleEditText.text.toString().trim()
                viewModel.viewModelScope.launch { UpdateTranscriptCoroutine(viewModel, id, newName) }
                dialog.dismiss()
            }
            0 -> {
                // The row is renamed in the database, and its flow shows the new title
                val viewModel = (fragment as TranscriptFragment).transcriptViewModel
                val newName = (binding as RenameDialogBinding).input.text.toString()
                viewModel.viewModelScope.launch(block = SaveTranscriptCoroutine(viewModel, id, newName))
                dialog.dismiss()
            }
        }
    }
}
