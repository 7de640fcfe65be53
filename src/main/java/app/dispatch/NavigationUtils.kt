/*
 * Looks the action id up on the current destination before calling navigate, which throws
 * IllegalArgumentException for an action that destination lacks. With no current destination,
 * nothing happens.
 */
package app.dispatch

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/** Navigation that ignores an action the current destination does not have (a repeated tap, a screen already left). */
object NavigationUtils {
    fun navigate(fragment: Fragment, directions: NavDirections) {
        val navController = fragment.findNavController()
        if (navController.currentDestination?.getAction(directions.actionId) != null) {
            navController.navigate(directions)
        }
    }
}
