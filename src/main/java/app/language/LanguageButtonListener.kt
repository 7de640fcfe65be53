/*
 * Handles the two buttons of the language screen. Type 0 saves the view model's selected code, id
 * and name to the activity's preferences and to the SettingsStore preferences, opens onboarding
 * and closes the screen. Any other type hides the progress and closes the screen.
 */
package app.language

import android.content.Intent
import android.view.View
import text.transcription.audio.transcribe.ui.languageset.SetLanguageActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import utils.NetworkUtils

class LanguageButtonListener(
    private val activity: SetLanguageActivity,
    private val type: Int // 0 = confirm the selection, other = close
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> { // Selection confirmed
                // Mark language chosen and persist
                activity.sharedPreferences.edit().putBoolean("languageChosen", true).apply()
                // selectedCode is set by LanguageCallback when a row is tapped. Without a tap it
                // keeps the view model's default "en", and selectedId stays 0.
                activity.sharedPreferences.edit().putString("languageset", activity.viewModel.selectedCode).apply()
                activity.sharedPreferences.edit().putString("lang", activity.viewModel.selectedCode).apply()

                // Persist language selection in the SettingsStore preferences
                val languageEditor = activity.viewModel.prefs.preferences.edit()
                languageEditor.putString("SELECTED_LANGUAGE", activity.viewModel.selectedCode)
                languageEditor.apply()
                val languageIdEditor = activity.viewModel.prefs.preferences.edit()
                languageIdEditor.putInt("SELECTED_LANGUAGE_ID", activity.viewModel.selectedId)
                languageIdEditor.apply()
                val languageSetEditor = activity.viewModel.prefs.preferences.edit()
                languageSetEditor.putBoolean("LANGUAGE_SET", true)
                languageSetEditor.apply()
                val appReopenEditor = activity.viewModel.prefs.preferences.edit()
                appReopenEditor.putBoolean("APP_REOPEN", true)
                appReopenEditor.apply()

                // Launch OnBoardingMainActivity
                // The CLEAR_TOP flag is set on the intent started here.
                val intent = Intent(activity, OnBoardingMainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // startActivity only queues the launch, so the writes below still run in this same
                // click, before finish.
                activity.startActivity(intent)

                // Store the selection again, together with the language name
                val savedLanguageEditor = activity.viewModel.prefs.preferences.edit()
                savedLanguageEditor.putString("SELECTED_LANGUAGE", activity.viewModel.selectedCode)
                savedLanguageEditor.apply()
                val savedLanguageIdEditor = activity.viewModel.prefs.preferences.edit()
                savedLanguageIdEditor.putInt("SELECTED_LANGUAGE_ID", activity.viewModel.selectedId)
                savedLanguageIdEditor.apply()
                val languageNameEditor = activity.viewModel.prefs.preferences.edit()
                // SELECTED_LANGUAGE_NAME is written only here, after the launch. Without a tap it
                // is "English".
                languageNameEditor.putString("SELECTED_LANGUAGE_NAME", activity.viewModel.selectedName)
                languageNameEditor.apply()

                activity.finish()
            }

            else -> { // Close the screen
                // The progress is hidden and the screen closes; any exception is only printed.
                try {
                    // If hideProgress throws, finish is skipped and the screen stays open.
                    NetworkUtils.hideProgress()
                    activity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
