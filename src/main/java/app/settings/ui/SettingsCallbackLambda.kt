/*
 * Handles one-argument settings callbacks chosen by a fixed id, casting the argument to what each
 * branch expects. Ids 0 and 1 take a Boolean from the two switches, 4 takes the clicked
 * LanguageListModel, and any id above 4 takes the language list; 2 and 3 ignore the argument.
 * Language selection runs through 4, then through the observer that feeds the list to 5, then
 * through 2 when the sheet's save button is pressed. Id 3 either asks for confirmation before
 * leaving an open recorder or returns home.
 */
package app.settings.ui

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import text.transcription.audio.transcribe.databinding.ExitRecordingDialogBinding
import app.language.ClickDispatcher
import app.player.DismissDialogClickListener
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.models.LanguageListModel
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.settings.SettingsFragment

/**
 * A p1 of the wrong type, or null where a Boolean or a model is expected, makes invoke throw.
 */
class SettingsCallbackLambda(
    val fragment: SettingsFragment,
    val actionId: Int
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (actionId) {
            0 -> {
                fragment.viewModel().setFirstSwitchOn(p1 as Boolean)
                return Unit
            }
            1 -> {
                val update = fragment.viewModel().mutableUiState
                // Only the second switch's state is copied straight into the UI state; the first
                // switch goes through setFirstSwitchOn.
                update.value = update.value.copy(switchState = p1 as Boolean)
                return Unit
            }
            2 -> {
                // Persists the pending selection that callback 4 stored in the view model. Here
                // selectedCode holds the language code. Each key is written in its own edit.
                val code = fragment.viewModel().selectedCode
                val codeEditor = fragment.viewModel().settings.prefs.edit()
                codeEditor.putString("SELECTED_TRANSCRIPT_LANGUAGE", code)
                codeEditor.apply()
                val selectedId = fragment.viewModel().selectedId
                val idEditor = fragment.viewModel().settings.prefs.edit()
                idEditor.putInt("SELECTED_TRANSCRIPT_LANGUAGE_ID", selectedId)
                idEditor.apply()
                val selectedName = fragment.viewModel().selectedName
                val nameEditor = fragment.viewModel().settings.prefs.edit()
                nameEditor.putString("SELECTED_TRANSCRIPT_LANGUAGE_NAME", selectedName)
                nameEditor.apply()
                return Unit
            }
            3 -> {
                // While the recorder is open, leaving needs confirmation through the exit dialog.
                // Otherwise the bottom bar comes back and the home screen is shown at once.
                if (fragment.recordingViewModel().mutableUiState.value.showRecorder) {
                    val binding = ExitRecordingDialogBinding.inflate(fragment.layoutInflater, null, false)
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setView(binding.root)
                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_background)
                    // Cancel is wired to DismissDialogClickListener with id 6, and confirm to
                    // ClickDispatcher with id 1 plus this fragment and dialog.
                    binding.cancelButton.setOnClickListener(DismissDialogClickListener(dialog, 6))
                    binding.confirmButton.setOnClickListener(ClickDispatcher(1, fragment, dialog))
                    dialog.show()
                } else {
                    (fragment.activity as? MainActivity)?.showBottomBar()
                    fragment.viewModel().setRecorderShown(false)
                    fragment.findNavController().navigate(R.id.homeFragment, null, null)
                }
                return Unit
            }
            4 -> {
                val model = p1 as LanguageListModel
                val languages = fragment.viewModel().languages
                val id = model.id
                // Only the item whose id matches is checked, and every other one is cleared: ids
                // 1, 2, 3 with 2 clicked give false, true, false. A null list stays null, and null
                // items stay null.
                val newList = languages.value?.map { item ->
                    var updated = item
                    if (item?.id == id) {
                        updated = item?.copy(checked = true)
                    } else if (item?.id != id) {
                        updated = item?.copy(checked = false)
                    }
                    updated
                }
                // Assigning the new list notifies the observer set up by the language sheet, which
                // hands the list to callback 5 for the adapter.
                languages.value = newList
                // A null name, code or id falls back to empty text or 0. These pending values stay
                // unsaved until callback 2 runs.
                fragment.viewModel().selectedName = model.name ?: ""
                fragment.viewModel().selectedCode = model.code ?: ""
                fragment.viewModel().selectedId = id ?: 0
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<LanguageListModel>?
                fragment.adapter?.submitList(list)
                return Unit
            }
        }
    }
}
