/*
 * Runs the transcript screen's menu entries on TranscriptFragment, with kind choosing the entry.
 * Every kind first closes the menu by writing false to the shared state through
 * TranscriptFragment.setBooleanState. It then launches ToggleFavouriteCoroutine, opens a rename
 * dialog, opens the feedback dialog or shows the premium popup.
 */
package app.player

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.databinding.RenameDialogBinding
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptMenuActions(
    private val fragment: TranscriptFragment,
    private val state: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        val b = fragment
        when (kind) {
            0 -> {
                TranscriptFragment.setBooleanState(state, false)
                // The user counts as paid if any of the three purchase flags is set; missing keys
                // read as false.
                val isPurchased = b.sharedPreferences.getBoolean("purchased", false) ||
                    b.sharedPreferences.getBoolean("monthlySubscribed", false) ||
                    b.sharedPreferences.getBoolean("sixMonthSubscribed", false)
                val viewModel = b.transcriptViewModel
                // The coroutine gets the inverse of isLoading, the paid flag and the transcript
                // id, and it runs on transcriptViewModel's scope.
                viewModel.viewModelScope.launch(
                    block = ToggleFavouriteCoroutine(!b.transcriptViewModel.isLoading, viewModel, isPurchased, b.transcriptViewModel.transcriptId)
                )
            }

            1 -> {
                TranscriptFragment.setBooleanState(state, false)
                val uiState = b.transcriptViewModel.uiState.value
                val oldName = uiState.title
                val id = b.transcriptViewModel.transcriptId
                // The view is inflated with no parent because the AlertDialog hosts it; the input
                // is prefilled with the current title before the dialog is shown.
                val dialogBinding = RenameDialogBinding.inflate(b.layoutInflater, null, false)
                val builder = AlertDialog.Builder(b.requireActivity())
                builder.setView(dialogBinding.root)
                val dialog = builder.create()
                // The background is applied through a null-safe window call before show.
                dialog.window?.setBackgroundDrawableResource(R.drawable.actions_background)
                dialogBinding.input.setText(oldName)
                dialogBinding.cancel.setOnClickListener { dialog.dismiss() }
                // OK is handled by RenameItemClickListener kind 0, which receives the binding,
                // fragment, transcript id and dialog; cancel only dismisses.
                dialogBinding.ok.setOnClickListener(RenameItemClickListener(dialogBinding, b, id, dialog, 0))
                dialog.show()
            }

            2 -> {
                TranscriptFragment.setBooleanState(state, false)
                val uiState = b.recordingViewModel.uiState.value
                // The feedback dialog is opened only when it is not open already. Otherwise this kind
                // just closes the menu.
                if (!uiState.isEnabled) {
                    b.recordingViewModel.uiState.value = uiState.copy(isEnabled = true)
                }
            }

            else -> {
                TranscriptFragment.setBooleanState(state, false)
                // Every remaining kind opens the premium popup.
                b.transcriptViewModel.setShowPremiumPopupState(true)
            }
        }
    }
}
