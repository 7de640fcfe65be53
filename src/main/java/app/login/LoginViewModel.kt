/*
 * Keeps one integer in a StateFlow, read through the read-only getter and written through the
 * setter.
 */
package app.login

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the login screen's sign-in attempt counter: 0 before a failure, 1 after the retry, 2 after the second failure. */
class LoginViewModel(
    val repository: Repository,
    val prefs: SettingsStore,
) : ViewModel() {
    private val backIteration = MutableStateFlow(0)

    fun getBackIteration(): StateFlow<Int> = backIteration

    fun setBackIteration(value: Int = 0) {
        // With no argument this resets to 0; setting the current value again emits nothing, as
        // StateFlow drops equal values.
        backIteration.value = value
    }
}
