/*
 * Launches SplashActivity and checks that it writes its launch counters and flags to preferences
 * at once. It starts MainActivity and finishes only after SplashViewModel.SPLASH_MILLIS of
 * main-looper time has passed.
 */
package text.transcription.audio.transcribe.ui.splash

import android.content.Context
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.splash.SplashViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import text.transcription.audio.transcribe.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
class SplashActivityTest {
    @Test
    fun launchStoresCountersThenOpensMainWhenReady() {
        // setup runs create, start and resume, so the values written at launch are present before
        // the looper is advanced.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val prefs = activity.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("SPLASH_DIALOG_COUNT", 0))
        assertTrue(prefs.getBoolean("APP_REOPEN", false))
        assertTrue(activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).getBoolean("introductoryshow", false))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Advancing virtual time by exactly the splash delay runs the pending navigation to
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashViewModel.SPLASH_MILLIS))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
