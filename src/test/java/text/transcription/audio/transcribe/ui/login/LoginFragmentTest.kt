/*
 * Compose tests of the login screen hosted in MainActivity. Each test navigates to loginFragment
 * and taps a labelled button. For Google sign-in, the test answers the sign-in intent the activity
 * started through Robolectric's shadow, then checks the IS_LOGGED_IN or IS_SKIPPED flag and the
 * current nav destination. Within each attempt, a tap must come before answer, because answer
 * consumes the next intent started for a result.
 */
package text.transcription.audio.transcribe.ui.login

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
class LoginFragmentTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Both are getters, so each read uses whatever activity and destination are current at that
     * moment.
     */
    private val store get() = rule.activity.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    private val destination get() = rule.activity.navController.currentDestination?.id

    private fun openLogin() {
        // Navigation has to run on the UI thread, and waitForIdle lets Compose settle before the
        // next tap.
        rule.runOnUiThread { rule.activity.navController.navigate(R.id.loginFragment) }
        rule.waitForIdle()
    }

    /** Taps sign-in and answers the started sign-in intent with the given result. */
    private fun signIn(resultCode: Int, data: Intent?): Intent {
        rule.onNodeWithText("Sign in with Google").performClick()
        return answer(resultCode, data)
    }

    private fun answer(resultCode: Int, data: Intent?): Intent {
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        // Fails unless the last intent started for a result carries the Google sign-in action.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.action)
        // Delivering the result through the shadow runs the activity's result handling as if
        // sign-in had returned.
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(started.intent, resultCode, data) }
        rule.waitForIdle()
        return started.intent
    }

    @Test
    fun signInWithAnAccountLogsInAndGoesHome() {
        openLogin()
        val account = GoogleSignInAccount.fromAccount(Account("user@example.com", "com.google"))
        // The account travels in the EXTRA_ACCOUNT extra of an OK result.
        signIn(Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account))
        assertTrue(store.getBoolean("IS_LOGGED_IN", false))
        assertEquals(R.id.homeFragment, destination)
    }

    @Test
    fun failedSignInRetriesOnceThenACancelShowsTheError() {
        openLogin()
        // An OK result with no account extra counts as a failure.
        signIn(Activity.RESULT_OK, Intent())
        // the first failure signs in again by itself; its cancel now shows the error
        answer(Activity.RESULT_CANCELED, null)
        assertEquals(rule.activity.getString(R.string.google_sign_in_error), ShadowToast.getTextOfLatestToast())
        assertFalse(store.getBoolean("IS_LOGGED_IN", false))
        assertEquals(R.id.loginFragment, destination)
        // Null shows that the cancel did not start a third attempt.
        assertNull(shadowOf(rule.activity).nextStartedActivityForResult)
    }

    @Test
    fun skipAndAnEarlierSkipLeadHome() {
        openLogin()
        rule.onNodeWithText("Skip now").performClick()
        rule.waitForIdle()
        // Skipping stores IS_SKIPPED before it navigates home.
        assertTrue(store.getBoolean("IS_SKIPPED", false))
        assertEquals(R.id.homeFragment, destination)

        // With IS_SKIPPED already stored, navigating to login again ends on home.
        openLogin()
        assertEquals(R.id.homeFragment, destination)
    }
}
