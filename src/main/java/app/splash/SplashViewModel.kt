/*
 * Exposes a splash start flag and a ready flow derived from it. A collector of ready first gets
 * false, since the flag starts false, and gets true SPLASH_MILLIS (two seconds) after the flag
 * turns true.
 */
package app.splash

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class SplashViewModel(val store: SettingsStore) : ViewModel() {
    val splashStarted = MutableStateFlow(false)

    // Ready once the logo has shown for SPLASH_MILLIS after the splash started
    val ready: Flow<Boolean> = splashStarted.map { started ->
        if (started) delay(SPLASH_MILLIS)
        started
    }

    companion object {
        const val SPLASH_MILLIS = 2000L
    }
}
