/*
 * Shows or hides the activity's bottom bar on each navigation change. The countdown timer, share
 * and full-screen video destinations hide it, and every other destination shows it again, so
 * leaving one of those three restores the bar.
 */
package app.transcript.jobs

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener as DestinationChangedListener
import androidx.navigation.NavDestination
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity

class NavigationListener(
    val activity: MainActivity
) : DestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (destination.id) {
            R.id.countdownTimerFragment -> activity.hideBottomBar()
            R.id.shareFragment -> activity.hideBottomBar()
            R.id.fullScreenVideoFragment -> activity.hideBottomBar()
            else -> activity.showBottomBar()
        }
    }
}
