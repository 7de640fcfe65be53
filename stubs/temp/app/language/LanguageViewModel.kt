// TEMP placeholder: replaced by the real class when branches merge
package app.language

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository

class LanguageViewModel(repository: Repository, prefs: SettingsStore) : ViewModel()
