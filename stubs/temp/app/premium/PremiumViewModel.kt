// TEMP placeholder: replaced by the real class when branches merge
package app.premium

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.serialization.json.Json

class PremiumViewModel(json: Json, prefs: SettingsStore, repository: Repository) : ViewModel()
