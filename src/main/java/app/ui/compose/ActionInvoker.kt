package app.ui.compose

import Z.Y_2
import android.content.SharedPreferences
import app.usage.UsageLimiter

class ActionInvoker(
    val f0: Any?,
    val f1: Any?,
    val f2: Any?,
    val f3: Any?,
    val f4: Any?,
    val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val onClicked = f1 as () -> Any?
            val stateHolder = f2 as app.ui.compose.A_2
            (f0 as k1.w_2).k(onClicked, stateHolder, f3 as String, f4 as g1.k_2)
            Unit
        }
        else -> {
            (f3 as Y_2).setValue(false)
            // The purchase flag or either subscription flag skips the daily free-transcript check
            // entirely.
            val prefs = f0 as SharedPreferences
            val z = prefs.getBoolean("purchased", false) ||
                prefs.getBoolean("monthlySubscribed", false) ||
                prefs.getBoolean("sixMonthSubscribed", false)
            val openDocument = f2 as f.e_2
            val asState = f4 as Y_2
            if (z) {
                asState.setValue(true)
                openDocument.a(arrayOf("audio/*"))
            } else {
                val limiter = f1 as UsageLimiter
                // The limit applies once usage reaches the allowance. For example, 4 used against
                // the default 4 sets the flag instead of opening the picker.
                if (limiter.settingsStore.getDailyFreeTranscript() >= limiter.settingsStore.getFreeTranscript()) {
                    limiter.setLimitReached(true)
                } else {
                    asState.setValue(true)
                    openDocument.a(arrayOf("audio/*"))
                }
            }
            Unit
        }
    }
}
