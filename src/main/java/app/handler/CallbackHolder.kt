package app.handler

import app.tasks.ScriptTask
import java.util.regex.Pattern
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity

/**
 * Each method casts host to the type it needs, so a holder only serves the callbacks that match
 * its host.
 */
class CallbackHolder(var host: Any?) : app.purchase.StringCallback {

    override fun accept(s: String) {

        val activity = host as OnBoardingMainActivity
        try {
            // Prices arrive as "<price>c;c<period>"
            val purchases = Pattern.compile("c;c").split(s)
            try {
                if (purchases[0] != null) activity.prefs.edit().putString("monthly", purchases[0]).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            try {
                if (purchases[1] != null) activity.prefs.edit()
                    .putString("monthly_period", purchases[1]).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // This is still posted when the period is missing, with the whole split array.
            activity.webView.post(ScriptTask(6, activity.webView, purchases))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
