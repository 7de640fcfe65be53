package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

object NavigationUtils {
    /**
     * Follows the action only from a destination that has it, so a second tap that arrives after
     * the screen already left is ignored instead of throwing.
     */
    fun navigate(fragment: Fragment, directions: NavDirections) {
        val navController = fragment.findNavController()
        if (navController.currentDestination?.getAction(directions.actionId) != null) {
            navController.navigate(directions)
        }
    }
}
