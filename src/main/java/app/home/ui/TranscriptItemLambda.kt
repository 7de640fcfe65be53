/*
 * Runs a transcript-list action, picked by an integer code, on an item passed as Any. The actions
 * are opening the detail screen, showing a rename or delete dialog, opening the text-transform
 * screen, or, for any other code, showing a premium or exit dialog. Codes 0 to 3 cast the input to
 * TranscriptEntity and throw ClassCastException on anything else. The else branch ignores the
 * input. Dialogs are inflated from view bindings, given the same background drawable, and their
 * buttons are wired to listener classes that receive the dialog and a small code.
 */
package app.home.ui

import androidx.appcompat.app.AlertDialog
import app.player.DismissDialogClickListener
import app.player.RenameItemClickListener
import app.player.DialogActionClickListener
import app.dispatch.NavigationUtils
import timber.log.Timber
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity
import text.transcription.audio.transcribe.databinding.DeleteItemDialogBinding
import text.transcription.audio.transcribe.databinding.ExitDialogBinding
import text.transcription.audio.transcribe.databinding.ItemDialogBinding
import text.transcription.audio.transcribe.databinding.PremiumDialogBinding
import text.transcription.audio.transcribe.ui.home.HomeFragment
import text.transcription.audio.transcribe.ui.main.MainActivity
import java.io.File

class TranscriptItemLambda(val fragment: HomeFragment, val actionType: Int) : (Any) -> Unit {

    override fun invoke(input: Any) {
        when (actionType) {
            0 -> {
                val transcript = input as TranscriptEntity
                val currentFilePath = transcript.filePath ?: ""
                // A null path becomes an empty string before the File is built.
                val audioFile = File(currentFilePath)
                // If the audio file is present it is handed over as selectedFile. Otherwise the
                // raw path string is stored as encodedAudio instead. Navigation follows in both
                // cases.
                if (audioFile.exists()) {
                    fragment.transcriptViewModel().selectedFile = audioFile
                } else {
                    fragment.transcriptViewModel().encodedAudio = transcript.filePath ?: ""
                    Timber.d("Audio file not found")
                }
                // The two 0L values and the literal string null, not a null reference, are passed
                // as fixed arguments next to the uuid and path.
                NavigationUtils.navigate(fragment,
                    HomeFragmentDirections.actionHomeToTranscriptDetail(
                        0L,
                        0L,
                        transcript.uuid,
                        transcript.filePath,
                        "null"
                    )
                )
            }

            1 -> {
                val transcript = input as TranscriptEntity
                val transcriptTitle = transcript.title ?: ""
                // Inflated without a parent; the view is attached to the dialog only through
                // setView.
                val binding = ItemDialogBinding.inflate(fragment.layoutInflater, null, false)
                val dialog = AlertDialog.Builder(fragment.requireContext()).apply {
                    setView(binding.root)
                }.create().apply {
                    // apply here returns the builder, and create() yields the dialog this block
                    // styles. The background can only be set once a dialog with a window exists.
                    window?.setBackgroundDrawableResource(R.drawable.shape_stroke_colorsurface_radius8)
                }

                // Prefills the field with the current title, or empty text when the title is null.
                binding.titleEditText.setText(transcriptTitle)
                binding.cancelButton.setOnClickListener(
                    DismissDialogClickListener(dialog, 3)
                )

                binding.renameButton.setOnClickListener(
                    RenameItemClickListener(
                        binding,
                        fragment,
                        transcript.uuid,
                        dialog,
                        1
                    )
                )
                dialog.show()
            }

            2 -> {
                val transcript = input as TranscriptEntity
                val binding = DeleteItemDialogBinding.inflate(fragment.layoutInflater, null, false)
                val dialog = AlertDialog.Builder(fragment.requireContext()).apply {
                    setView(binding.root)
                }.create().apply {
                    window?.setBackgroundDrawableResource(R.drawable.shape_stroke_colorsurface_radius8)
                }

                binding.cancelButton.setOnClickListener(
                    DismissDialogClickListener(dialog, 5)
                )
                // The listener is keyed by the transcript uuid and gets code 2, while cancel uses
                // code 5.
                binding.deleteButton.setOnClickListener(
                    DialogActionClickListener(
                        fragment,
                        transcript.uuid,
                        dialog,
                        2
                    )
                )
                dialog.show()
            }

            3 -> {
                val transcript = input as TranscriptEntity
                val transcriptText = transcript.transcript
                fragment.transcriptViewModel().selectedTranscriptText =
                    if ((transcriptText != null && transcriptText.isEmpty()) || transcriptText == "No transcript available") {
                        transcript.summary?.replace("<noise>", "") ?: ""
                    } else {
                        transcriptText?.replace("<noise>", "") ?: ""
                    }
                NavigationUtils.navigate(fragment,
                    HomeFragmentDirections.actionHomeToTextTransform(transcriptId = transcript.uuid)
                )
            }

            else -> {
                // Reads the transcript view model's own state, which is separate from the
                // showPremiumPopup that the settings view model holds.
                val isPremiumPopupVisible = fragment.transcriptViewModel().mutableUiState.value.showPremiumPopup

                if (isPremiumPopupVisible) {
                    val binding = PremiumDialogBinding.inflate(fragment.layoutInflater, null, false)
                    // run returns create()'s result, so the following apply styles the dialog
                    // itself.
                    val dialog = AlertDialog.Builder(fragment.requireContext()).run {
                        setView(binding.root)
                        create()
                    }.apply {
                        window?.setBackgroundDrawableResource(R.drawable.shape_stroke_colorsurface_radius8)
                    }

                    // Cancel only dismisses, through code 2, and leaves the exit alert, editing
                    // mode and selection as they were.
                    binding.cancelButton.setOnClickListener(
                        DismissDialogClickListener(dialog, 2)
                    )
                    // Confirming clears the exit alert, editing mode, select-all and the
                    // selection, then dismisses.
                    binding.confirmButton.setOnClickListener {
                        (fragment.activity as? MainActivity)?.showBottomBar()
                        fragment.settingsViewModel().setExitAlertVisible(false)
                        fragment.transcriptViewModel().setEditingMode(false)
                        fragment.transcriptViewModel().setSelectAll(false)
                        fragment.transcriptViewModel().clearSelection()
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    // On this path the bottom bar is shown and the exit alert cleared
                    // before the exit dialog appears. Cancelling the exit leaves both that way.
                    (fragment.activity as? MainActivity)?.showBottomBar()
                    fragment.settingsViewModel().setExitAlertVisible(false)

                    val binding = ExitDialogBinding.inflate(fragment.layoutInflater, null, false)
                    val dialog = AlertDialog.Builder(fragment.requireContext()).run {
                        setView(binding.root)
                        create()
                    }.apply {
                        window?.setBackgroundDrawableResource(R.drawable.shape_stroke_colorsurface_radius8)
                    }

                    binding.cancelButton.setOnClickListener(
                        DismissDialogClickListener(dialog, 1)
                    )
                    binding.exitButton.setOnClickListener {
                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity. The dismiss call runs afterwards, while the activity
                        // is finishing.
                        fragment.requireActivity().finishAffinity()
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }
        }
    }
}
