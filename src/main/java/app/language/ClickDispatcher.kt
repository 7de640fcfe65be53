/*
 * One click listener serves several screens: type picks how owner and data are cast and which
 * action runs, so a mismatched type, owner and data combination throws ClassCastException on
 * click. Type 0 passes a bound language row to its adapter. Type 1 resets settings state and
 * leaves for home. Types 2 and above hand a selected code to a callback and dismiss the fragment's
 * language dialog.
 */
package app.language

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.settings.SettingsFragment
import text.transcription.audio.transcribe.ui.texttransform.TextTransformFragment

class ClickDispatcher(val type: Int, val owner: Any?, val data: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val adapter = owner as LanguageAdapter
                val holder = data as LanguageViewHolder

                // holder.item is the model set in LanguageAdapter.onBindViewHolder, so onSelect
                // receives the row's most recently bound item.
                adapter.onSelect(holder.item)
            }
            // Clears the switch, recording and playback state before dismissing, then goes home.
            // The ad container is shown only when the host activity is a MainActivity.
            1 -> {
                val fragment = owner as SettingsFragment
                val alertDialog = data as AlertDialog

                val activity = fragment.activity as? MainActivity
                activity?.showBottomBar()

                fragment.settingsViewModel.setSwitchState(false)

                fragment.recordingViewModel.setRecordingState(false)
                fragment.recordingViewModel.setPlaybackState(false)

                alertDialog.dismiss()
                fragment.findNavController().navigate(R.id.homeFragment)
            }
            2 -> {
                val onLanguageSelect = owner as Function1<String, Unit>
                val fragment = data as SettingsFragment

                // The code is read from the fragment's view model at click time, not when the
                // listener was built.
                onLanguageSelect(fragment.settingsViewModel.selectedCode)
                fragment.languageDialog.dismiss()
            }
            else -> {
                // Any type other than 0 to 2 lands here.
                val onLanguageSelect = owner as Function1<String, Unit>
                val fragment = data as TextTransformFragment

                onLanguageSelect(fragment.textTransformViewModel.selectedLanguage)
                fragment.languageDialog.dismiss()
            }
        }
    }

}
