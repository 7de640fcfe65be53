/*
 * Robolectric tests of what MainActivity does once fully launched: the nav graph and bottom bar,
 * the FAB and its pulse animator, and the listener that hides the bar on full-screen destinations.
 * They also cover the daily reset of free counters and the launch counters behind the pass
 * parameter in the home url. Each test seeds the two preferences files before launch, and launch
 * runs create, start and resume so all start-up work is done when it returns.
 */
package text.transcription.audio.transcribe.ui.main

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.navigation.NavDestination
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.transcript.jobs.NavigationListener
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import text.transcription.audio.transcribe.R

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    /**
     * Purchase flags such as monthlySubscribed and the total_appload counter are kept in the
     * package-named file.
     */
    private val purchases = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun hostsMainNavigationAndBottomBarSwitchesTopDestinations() {
        val activity = launch()
        val bar = activity.binding!!.bottomNavigation
        // The activity hosts main_navigation and starts on home.
        assertEquals(R.id.main_navigation, activity.navController.graph.id)
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)

        // Selecting a bar item navigates, but the destination changes only after the main looper
        // idles.
        bar.selectedItemId = R.id.settingsFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)
        bar.selectedItemId = R.id.homeFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)

        // The FAB only sets transcribeRequested in the view model's UI state.
        activity.binding!!.fabButton.performClick()
        assertTrue(activity.viewModel.uiState.value.transcribeRequested)

        // the FAB's endless pulse ends with the activity (looked at before Robolectric's frames, which end
        // an endless animator after its second round)
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().resume()
        val pulse = controller.get().alphaAnimator!!
        assertTrue(pulse.isStarted)
        // Destroying the activity has to stop the pulse, or the endless animator would outlive it.
        controller.destroy()
        assertFalse(pulse.isStarted)
    }

    @Test
    fun barHidesOnFullScreenDestinationsOnly() {
        val activity = launch()
        // The listener is called directly with a bare NavDestination, and only its id changes
        // between the two calls.
        val listener = NavigationListener(activity)
        val destination = NavDestination("fragment")
        destination.id = R.id.shareFragment
        listener.onDestinationChanged(activity.navController, destination, null)
        // The share screen counts as full screen, so both the bar and the FAB are hidden.
        assertEquals(View.GONE, activity.binding!!.bottomNavigation.visibility)
        assertEquals(View.GONE, activity.binding!!.fabButton.visibility)
        destination.id = R.id.settingsFragment
        listener.onDestinationChanged(activity.navController, destination, null)
        // Settings brings the bar back.
        assertEquals(View.VISIBLE, activity.binding!!.bottomNavigation.visibility)
    }

    @Test
    fun newDayResetsDailyFreeCounters() {
        // A stored date older than today makes launch rewrite it to today and zero both daily
        // counters.
        store.edit().putString("CURRENT_DATE", "2000-01-01")
            .putInt("DAILY_FREE_TRANSCRIPT", 3).putInt("DAILY_FREE_CAPABILITY", 2).commit()
        launch()
        assertEquals(LocalDate.now().toString(), store.getString("CURRENT_DATE", null))
        assertEquals(0, store.getInt("DAILY_FREE_TRANSCRIPT", -1))
        assertEquals(0, store.getInt("DAILY_FREE_CAPABILITY", -1))
    }

    @Test
    fun launchesAreCountedAndOnlyTheFirstFreeLaunchGetsThePass() {
        // The first free launch ends its home url with apppage=home and pass=1, and the second
        // omits the pass.
        val first = launch().viewModel.homeUrl
        assertTrue(first.endsWith("&apppage=home&pass=1"))
        assertFalse(launch().viewModel.homeUrl.contains("pass=1"))
        // After those two launches, both counters read 2, one in each preferences file.
        assertEquals(2, store.getInt("APP_LAUNCH_COUNT", 0))
        assertEquals(2, purchases.getInt("total_appload", 0))

        // Even with FIRST_TIME_LAUNCH set again, a monthly subscriber gets no pass.
        store.edit().putBoolean("FIRST_TIME_LAUNCH", true).commit()
        purchases.edit().putBoolean("monthlySubscribed", true).commit()
        assertFalse(launch().viewModel.homeUrl.contains("pass=1"))
    }
}
