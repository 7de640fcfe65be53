/*
 * Ends the recording state, then either saves the selected file through the fragment or, for an
 * unpaid user at or past the free count, sets the settings view model's tertiary flag instead.
 */
package app.home.ui

import text.transcription.audio.transcribe.ui.home.HomeFragment

/**
 * Runs on the main thread once a recording or an imported file is the selected file: it is saved
 * and opened, under the same free limit as HomeFragment.onResume (no purchase flag and the daily
 * count at the free allowance raise the premium popup instead).
 */
class SaveRecordingAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // Cleared before the check, so the flag is false on both branches.
        fragment.transcriptViewModel().setRecording(false)
        val purchases = fragment.sharedPreferences
        val paid = purchases.getBoolean("purchased", false) || purchases.getBoolean("monthlySubscribed", false) ||
            purchases.getBoolean("sixMonthSubscribed", false)
        val settings = fragment.settingsViewModel()
        // The test is >=, so with a limit of 3 a count of 3 or 4 blocks and 2 saves; any paid flag
        // skips the count.
        if (!paid && settings.prefs.usedCount() >= settings.prefs.freeLimit()) {
            settings.setTertiaryFlag(true)
        } else {
            fragment.saveRecordedAudio()
        }
    }
}
