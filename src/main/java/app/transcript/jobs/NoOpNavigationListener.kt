package app.transcript.jobs

import nav.DestinationChangedListener
import nav.NavController
import nav.NavDestination

class NoOpNavigationListener : DestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination) {
            // Do nothing
        }

    companion object {
        /** A singleton instance of the [NoOpNavigationListener]. */
        val instance: NoOpNavigationListener = NoOpNavigationListener()
    }
}
