/*
 * Reads the single boolean from the navigation bundle. A bundle without the key gives false, the
 * same as the constructor default.
 */
package app.home.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The home destination's arguments read by HomeFragment (main_navigation), as Safe Args builds them. */
data class HomeFragmentArgs(val fromTranscriptScreen: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = HomeFragmentArgs(bundle.getBoolean("fromTranscriptScreen", false))
    }
}
