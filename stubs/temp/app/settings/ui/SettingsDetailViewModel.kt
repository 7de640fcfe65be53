// TEMP placeholder: replaced by the real class when branches merge
package app.settings.ui

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository

class SettingsDetailViewModel(repository: Repository, prefs: SettingsStore) : ViewModel()
