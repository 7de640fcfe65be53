// TEMP placeholder: replaced by the real class when branches merge
package app.login

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository

class LoginViewModel(repository: Repository, prefs: SettingsStore) : ViewModel()
