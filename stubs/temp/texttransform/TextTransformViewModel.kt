// TEMP placeholder: replaced by the real class when branches merge
package texttransform

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.serialization.json.Json

class TextTransformViewModel(json: Json, prefs: SettingsStore, repository: Repository) : ViewModel()
