/*
 * A private constructor leaves instance as the only object; calling it like a function returns
 * Firebase.analytics each time.
 */
package app.language

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class AnalyticsProvider private constructor() : () -> FirebaseAnalytics {
    companion object {
        val instance = AnalyticsProvider()
    }

    override fun invoke(): FirebaseAnalytics {
        return Firebase.analytics
    }
}
