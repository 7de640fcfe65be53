/*
 * Holds the settings screen's state as one immutable SettingsUiState inside a Compose
 * MutableState. Each setter replaces it with a copy changing one field, so readers of the state
 * recompose. The language list comes from the LanguageViewModel base and is overridden here to
 * load lazily.
 */
package app.settings.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.language.LanguageViewModel
import app.language.fetchLanguages
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.data.models.LanguageListModel

/** What the settings screen shows: its dialogs and switches, and the transcript-language list. */
data class SettingsUiState(
    val isFirstSwitchOn: Boolean = false,
    val switchState: Boolean = false,
    val showLimitDialog: Boolean = false,
    val showPremiumDialog: Boolean = false,
    val showAppSettingsDialog: Boolean = false,
    val notificationRequested: Boolean = false,
    val notificationStatus: Boolean = true,
    val backupStatus: Boolean = false,
    val selectedLanguageName: String = "English",
    val recorderShown: Boolean = false,
)

/**
 * The settings screen's view model. The transcript-language sheet lists the server's languages,
 * fetched as the language screen fetches them when the sheet first observes the list.
 */
class SettingsDetailViewModel(repository: Repository, val settings: SettingsStore) : LanguageViewModel(repository, settings) {
    /**
     * Another name for settings; both return the same object.
     */
    val store: SettingsStore get() = settings

    val mutableUiState = mutableStateOf(SettingsUiState())
    /**
     * Returns the same MutableState object as mutableUiState, not a read-only view.
     */
    val uiState get() = mutableUiState

    override val languages = object : MutableLiveData<List<LanguageListModel?>?>() {
        override fun onActive() {
            // Runs on each change from no active observers to at least one; only a null value
            // starts fetchLanguages, so a loaded list is reused when the sheet returns.
            if (value == null) viewModelScope.launch { fetchLanguages(this@SettingsDetailViewModel) }
        }
    }

    fun setFirstSwitchOn(value: Boolean) {
        // copy keeps every other field, so setters called one after another do not undo each
        // other.
        mutableUiState.value = mutableUiState.value.copy(isFirstSwitchOn = value)
    }

    fun setSwitchState(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(switchState = value)
    }

    // The limit dialog shows while a picked file is held back by the daily limit
    fun setFileSelected(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(showLimitDialog = value)
    }

    fun setPremiumDialogVisible(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(showPremiumDialog = value)
    }

    fun setAppSettingsDialogVisible(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(showAppSettingsDialog = value)
    }

    fun setRationaleDialogVisible(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(showAppSettingsDialog = value)
    }

    fun setRecorderShown(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(recorderShown = value)
    }
}
