package app.transcript.jobs

import nav.DestinationChangedListener
import nav.NavController
import nav.NavDestination
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity

class NavigationListener(
    val activity: MainActivity
) : DestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination
    ) {
        when (destination.id) {
            R.id.countdownTimerFragment -> activity.hideAdContainer()
            R.id.shareFragment -> activity.hideAdContainer()
            R.id.fullScreenVideoFragment -> activity.hideAdContainer()
            else -> activity.showAdContainer()
        }
    }
}
