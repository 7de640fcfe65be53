package app.home.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.serialization.json.Json

/**
 * SettingsViewModel: Holds the popup and flag state of the home screen.
 */
class SettingsViewModel(
    json: Json,
    val prefs: SettingsStore,
    val repository: Repository
) : ViewModel() {

    /**
     * One immutable state object. Every setter replaces it through copy, changing one field and
     * keeping the rest, so Compose observers see a new value. selectedLanguage starts as
     * "English".
     */
    val uiState = mutableStateOf(
        UiState(
            isLoggedIn = false,
            isLoading = false,
            isExitAlertShow = false,
            showPremiumPopup = false,
            showDurationPremiumPopup = false,
            showSizePremiumPopup = false,
            showFavouritePremiumPopup = false,
            showPermissionRationale = false,
            transcriptList = emptyList(),
            selectedLanguage = "English"
        )
    )

    private var refreshJob: Job? = null

    /**
     * refresh: Launches the loading coroutine in the view model scope.
     */
    fun refresh() {
        // Runs in viewModelScope, so loading is cancelled when the view model is cleared. Each
        // call cancels the collector of the call before, so one collector runs.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            LoadTranscriptsCoroutine(this@SettingsViewModel)
        }
    }

    fun setSecondaryFlag(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showFavouritePremiumPopup = isVisible
        )
    }

    fun setSizePremiumPopupVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showSizePremiumPopup = isVisible
        )
    }

    fun setExitAlertVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            isExitAlertShow = isVisible
        )
    }

    fun setTertiaryFlag(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showPremiumPopup = isVisible
        )
    }

    fun setPermissionRationaleVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showPermissionRationale = isVisible
        )
    }

    fun setDurationPremiumPopupVisible(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            showDurationPremiumPopup = isVisible
        )
    }

    fun setLoading(isVisible: Boolean) {
        uiState.value = uiState.value.copy(
            isLoading = isVisible
        )
    }

}
