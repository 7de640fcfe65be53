/*
 * Robolectric test of PremiumDialog shown over a PrivacyAndTerms activity. The buy button closes
 * the dialog without setting a subscription flag, a first cancel only closes it, and a second
 * cancel opens MainActivity and finishes the host.
 */
package app.purchase

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.PrivacyAndTerms

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class PremiumDialogTest {
    private val activity = Robolectric.buildActivity(PrivacyAndTerms::class.java).setup().get()
    /**
     * The preference file named after the package, where the test reads the dialog's flags.
     */
    private val prefs = activity.getSharedPreferences(activity.packageName, 0)

    private fun showDialog() = PremiumDialog(activity, activity, 1080).also { it.show() }
    /**
     * The non-null assertion fails the test at once if a view id is missing from the layout.
     */
    private fun PremiumDialog.view(id: Int) = findViewById<TextView>(id)!!

    @Test
    fun buyStaysUnpaidAndTheSecondSkipOpensTheApp() {
        val buy = showDialog()
        buy.view(R.id.retainBuyBtn).performClick()
        assertFalse(buy.isShowing)
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false))
        // Removing cancelPressedPremium makes the next dialog show the first-cancel label, as the
        // assertions below expect.
        prefs.edit().remove("cancelPressedPremium").apply()

        val first = showDialog()
        assertEquals("Maybe later", first.view(R.id.proCancelText).text.toString())
        first.view(R.id.proCancelText).performClick()
        assertFalse(first.isShowing)
        // The first cancel starts no activity; only the second one does.
        assertNull(shadowOf(activity).nextStartedActivity)

        val second = showDialog()
        assertEquals("Skip now", second.view(R.id.proCancelText).text.toString())
        second.view(R.id.proCancelText).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
