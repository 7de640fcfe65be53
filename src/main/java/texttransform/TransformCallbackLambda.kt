/*
 * Handles the values sent back from the text transform screen, with kind choosing what the value
 * is cast to: a picked capability name, a back press, a transform UiEvent, a picked language, or a
 * language list. The casts are unchecked, so each instance must only receive its own kind of value
 * or a ClassCastException is thrown. A capability pick ends in the premium dialog, the custom
 * capability screen, the language picker or a direct transform call that sets loading first.
 */
package texttransform

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.transcript.jobs.UiEvent
import text.transcription.audio.transcribe.data.models.LanguageListModel
import text.transcription.audio.transcribe.data.remote.response.TextTransformResponse
import text.transcription.audio.transcribe.ui.texttransform.TextTransformFragment

class TransformCallbackLambda(private val fragment: TextTransformFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A capability was picked: free users are limited to a daily number of transformations.
            0 -> {
                val capability = value as String
                // Both names are matched ignoring case, so "Custom" and "TRANSLATE" take these
                // branches too.
                if (capability.equals("custom", false)) {
                    // A user counts as paying when any one of the three stored flags is true, and
                    // then the daily count is not checked at all.
                    if (!fragment.sharedPreferences.getBoolean("purchased", false) && !fragment.sharedPreferences.getBoolean("monthlySubscribed", false) && !fragment.sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                        // With no stored limit the cap is 3: a count of 2 lets the pick through,
                        // while a count of 3 or more shows the premium dialog instead.
                        if (fragment.viewModel.prefs.preferences.getInt("DAILY_FREE_CAPABILITY", 0) >= fragment.viewModel.prefs.preferences.getInt("FREE_CAPABILITY", 3)) {
                            fragment.viewModel.setPremiumDialogVisible(true)
                        } else {
                            TextTransformFragment.openCustomCapability(fragment)
                        }
                    } else {
                        TextTransformFragment.openCustomCapability(fragment)
                    }
                } else if (capability.equals("translate", false)) {
                    if (!fragment.sharedPreferences.getBoolean("purchased", false) && !fragment.sharedPreferences.getBoolean("monthlySubscribed", false) && !fragment.sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                        if (fragment.viewModel.prefs.preferences.getInt("DAILY_FREE_CAPABILITY", 0) >= fragment.viewModel.prefs.preferences.getInt("FREE_CAPABILITY", 3)) {
                            fragment.viewModel.setPremiumDialogVisible(true)
                        } else {
                            TextTransformFragment.showLanguagePicker(fragment, LanguageSelectedLambda(fragment, capability, 0))
                        }
                    } else {
                        TextTransformFragment.showLanguagePicker(fragment, LanguageSelectedLambda(fragment, capability, 1))
                    }
                } else if (!fragment.sharedPreferences.getBoolean("purchased", false) && !fragment.sharedPreferences.getBoolean("monthlySubscribed", false) && !fragment.sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                    if (fragment.viewModel.prefs.preferences.getInt("DAILY_FREE_CAPABILITY", 0) >= fragment.viewModel.prefs.preferences.getInt("FREE_CAPABILITY", 3)) {
                        fragment.viewModel.setPremiumDialogVisible(true)
                    } else {
                        fragment.viewModel.setLoading(true)
                        fragment.viewModel.transform(null, fragment.recordingViewModel.sourceText, capability, fragment.viewModel.prefs.preferences.getString(
                            "SELECTED_LANGUAGE_NAME", "English") ?: "")
                    }
                } else {
                    fragment.viewModel.setLoading(true)
                    fragment.viewModel.transform(null, fragment.recordingViewModel.sourceText, capability, fragment.viewModel.prefs.preferences.getString(
                        "SELECTED_LANGUAGE_NAME", "English") ?: "")
                }
            }
            1 -> {
                // The same back rule as TransformActionLambda kind 2: a visible result is hidden
                // before any navigation happens.
                if (fragment.viewModel.state.value.showResult) {
                    fragment.viewModel.setResultVisible(false)
                } else {
                    fragment.findNavController().popBackStack()
                }
            }
            2 -> when (val ev = value as UiEvent) {
                is UiEvent.Error -> Toast.makeText(fragment.requireActivity(), ev.message, Toast.LENGTH_SHORT).show()
                is UiEvent.Success -> {
                    // A null response or null markdown gives an empty result, which is still
                    // shown; events other than Error and Success are ignored.
                    val response = ev.data as TextTransformResponse?
                    fragment.viewModel.transformedText = response?.markdown ?: ""
                    fragment.viewModel.setResultVisible(true)
                }
                else -> {}
            }
            3 -> {
                val picked = value as LanguageListModel
                val languages = fragment.viewModel.languages
                // Rebuilds the list so items whose id equals the picked id are checked and all
                // others are unchecked; null entries stay null, and a null list stays null.
                val updated = languages.value?.map {
                    if (it?.id == picked.id) {
                        it?.let { model -> model.copy(checked = true) }
                    } else if (it?.id != picked.id) {
                        it?.let { model -> model.copy(checked = false) }
                    } else {
                        it
                    }
                }
                languages.value = updated
                fragment.viewModel.selectedLanguage = picked.name ?: ""
            }
            else -> {
                val list = value as List<LanguageListModel>
                fragment.languageAdapter?.submitList(list)
            }
        }
    }
}
