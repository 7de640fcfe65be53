/*
 * Robolectric tests for the language picker. The first test runs the screen against a StubServer
 * and waits for the served list to reach the adapter. It then picks a row and saves, and checks
 * the stored preferences, the start of onboarding, and that the saved choice comes back checked.
 * It also checks that a list loaded before the screen starts is still shown. The second test
 * removes the active network and walks through the retry and cancel dialogs. The helpers share the
 * main looper: waitFor polls and drains it, and row forces a layout so the RecyclerView has view
 * holders to read.
 */
package text.transcription.audio.transcribe.ui.languageset

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity

@RunWith(AndroidJUnit4::class)
class SetLanguageActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The test reads this file back after saving to check what the activity stored under the
     * SELECTED_LANGUAGE keys and LANGUAGE_SET.
     */
    private val store = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds in all, and idles the main looper
     * between checks so posted results can land. It returns quietly on timeout, so the assertions
     * that follow are what fail.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            if (done()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun launchWithList(): SetLanguageActivity {
        val activity = Robolectric.buildActivity(SetLanguageActivity::class.java).setup().get()
        // The list arrives asynchronously, so this returns only once the adapter holds at least
        // one item or waitFor gives up.
        waitFor { (activity.languageAdapter?.itemCount ?: 0) > 0 }
        return activity
    }

    /**
     * Robolectric runs no real layout pass, so the list is measured and laid out at 1000 by 2000
     * pixels by hand. Without this, findViewHolderForAdapterPosition finds no holder, and the !!
     * throws.
     */
    private fun row(activity: SetLanguageActivity, position: Int): CheckedTextView {
        shadowOf(Looper.getMainLooper()).idle()
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        activity.binding!!.languageList.apply { measure(exactly(1000), exactly(2000)); layout(0, 0, 1000, 2000) }
        return activity.binding!!.languageList.findViewHolderForAdapterPosition(position)!!.itemView as CheckedTextView
    }

    @Test
    fun listsTheServersLanguagesAndSavesTheChoiceBeforeOnboarding() = StubServer().use {
        val activity = launchWithList()
        // The stub serves six languages, and position 3 is the one saved below as German, code de,
        // id 3.
        assertEquals(6, activity.languageAdapter!!.itemCount)
        assertEquals("English", row(activity, 0).text)
        row(activity, 3).performClick()
        // The click updates the adapter's list asynchronously, so the test waits for item 3's
        // checked flag before it reads the views.
        waitFor { activity.languageAdapter!!.currentList[3].checked }
        assertTrue(row(activity, 3).isChecked)
        assertTrue(!row(activity, 0).isChecked)
        activity.findViewById<Button>(R.id.save_button)!!.performClick()

        assertEquals("de", store.getString("SELECTED_LANGUAGE", null))
        assertEquals(3, store.getInt("SELECTED_LANGUAGE_ID", -1))
        assertEquals("German", store.getString("SELECTED_LANGUAGE_NAME", null))
        assertTrue(store.getBoolean("LANGUAGE_SET", false))
        // Besides shared_prefs, the code is also written to the preferences file named after the
        // package, under languageset.
        assertEquals("de", context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getString("languageset", null))
        // Saving starts onboarding and finishes this screen.
        assertEquals(OnBoardingMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // the saved language comes back checked
        val again = launchWithList()
        assertTrue(row(again, 3).isChecked)
        assertTrue(!row(again, 0).isChecked)

        // a list that arrives before the screen has started still shows
        val early = Robolectric.buildActivity(SetLanguageActivity::class.java).create()
        waitFor { early.get().viewModel.languages.value != null }
        early.start().resume()
        waitFor { (early.get().languageAdapter?.itemCount ?: 0) > 0 }
        assertEquals(6, early.get().languageAdapter!!.itemCount)
    }

    @Test
    fun offlineShowsTheRetryDialog() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // With no active network, setup opens the retry dialog instead of showing a list.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(SetLanguageActivity::class.java).setup().get()
        val first = ShadowDialog.getLatestDialog()
        // Retrying while still offline dismisses the first dialog and shows a new one.
        first.findViewById<Button>(R.id.retry_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(!first.isShowing && dialog !== first && dialog.isShowing)
        dialog.findViewById<Button>(R.id.cancel_button)!!.performClick()
        // The dialog's context can be wrapped, so ContextWrappers are unwrapped until an Activity
        // is reached.
        var owner = dialog.context
        while (owner !is Activity) owner = (owner as ContextWrapper).baseContext
        // Cancel finishes that owning activity, which is a different instance from the one built
        // in this test.
        assertTrue(owner !== activity && owner.isFinishing)
    }
}
