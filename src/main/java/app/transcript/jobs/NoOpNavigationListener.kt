/*
 * Implements the destination-change listener with an empty body, for callers that need a listener
 * but no reaction; the shared instance in the companion object avoids creating new ones.
 */
package app.transcript.jobs

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener as DestinationChangedListener
import androidx.navigation.NavDestination

class NoOpNavigationListener : DestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            // Do nothing
        }

    companion object {
        /** A singleton instance of the [NoOpNavigationListener]. */
        val instance: NoOpNavigationListener = NoOpNavigationListener()
    }
}
