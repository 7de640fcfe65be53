/*
 * Closes the state held in f3, then either opens the system document picker filtered to audio
 * files or sets a flag on the view model when the free daily allowance is used up. Any kind value
 * takes the same path.
 */
package app.ui.compose

import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.home.ui.SettingsViewModel

/** The home menu's import item (kind 1): the free-limit check, then the audio picker. */
class ActionInvoker(
    val f0: Any?,
    val f1: Any?,
    val f2: Any?,
    val f3: Any?,
    val f4: Any?,
    val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = when (kind) {
        else -> {
            (f3 as MutableState<Boolean>).value = false
            val prefs = f0 as SharedPreferences
            // Any one of the three purchase flags counts as paid and skips the daily limit check;
            // each flag is false when its key is absent.
            val z = prefs.getBoolean("purchased", false) ||
                prefs.getBoolean("monthlySubscribed", false) ||
                prefs.getBoolean("sixMonthSubscribed", false)
            val openDocument = f2 as ActivityResultLauncher<Array<String>>
            val asState = f4 as MutableState<Boolean>
            if (z) {
                asState.value = true
                openDocument.launch(arrayOf("audio/*"))
            } else {
                val limiter = f1 as SettingsViewModel
                // Free users may import while the used count is below the limit. For example, a
                // used count of 4 against a limit of 4 gives 4 >= 4, so the picker stays closed
                // and setTertiaryFlag(true) is called.
                if (limiter.prefs.getDailyFreeTranscript() >= limiter.prefs.getFreeTranscript()) {
                    limiter.setTertiaryFlag(true)
                } else {
                    asState.value = true
                    openDocument.launch(arrayOf("audio/*"))
                }
            }
            Unit
        }
    }
}
