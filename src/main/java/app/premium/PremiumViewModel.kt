/*
 * View model for the premium screen; only the settings store is kept, and theme is a plain mutable
 * field.
 */
package app.premium

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.serialization.json.Json

class PremiumViewModel(json: Json, val appPrefs: SettingsStore, repository: Repository) : ViewModel() {
    // "light" or "dark", sent to the paywall page
    var theme = "light"
}
