package app.home.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.prefs.SettingsStore
import app.repository.Repository
import text.transcription.audio.transcribe.data.ConfigStore

/**
 * SettingsViewModel: Holds the popup and flag state of the home screen.
 */
class SettingsViewModel(
    json: ConfigStore,
    val prefs: SettingsStore,
    val repository: Repository
) : ViewModel() {

    /**
     * One immutable state object. Every setter replaces it through copy, changing one field and
     * keeping the rest, so Compose observers see a new value. summaryLengthPopupTitle starts as
     * "English".
     */
    val uiState = mutableStateOf(
        UiState(
            isLogoutPopup = false,
            isLongPressPopup = false,
            isEditingModeOn = false,
            isLogoutLoader = false,
            isLoggedIn = false,
            showSummaryLengthPopup = false,
            showOnboardingPopup = false,
            refreshLatestTranscripts = false,
            latestTranscripts = emptyList(),
            summaryLengthPopupTitle = "English"
        )
    )

    /**
     * refresh: Launches the loading coroutine in the view model scope.
     */
    fun refresh() {
        // Runs in viewModelScope, so loading is cancelled when the view model is cleared. Each
        // call launches a further coroutine; earlier ones are not cancelled.
        viewModelScope.launch {
            LoadTranscriptsCoroutine(this@SettingsViewModel)
        }
    }

    fun setLoggedIn(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            isLoggedIn = isVisible
        )
    }

    fun setOnboardingPopupVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showOnboardingPopup = isVisible
        )
    }

    fun setLongPressPopupVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            isLongPressPopup = isVisible
        )
    }

    fun setLogoutLoaderVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            isLogoutLoader = isVisible
        )
    }

    fun setRefreshLatestTranscripts(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            refreshLatestTranscripts = isVisible
        )
    }

    fun setSummaryLengthPopupVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showSummaryLengthPopup = isVisible
        )
    }

}
