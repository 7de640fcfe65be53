package app.player

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.config.ConfigStore
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TranscriptViewModel(
    val repository: Repository,
    val prefs: SettingsStore,
    json: ConfigStore,
    private val coroutineScope: CoroutineScope
) : ViewModel() {

    /**
     * Seeded from prefs once at construction. Both tooltip flags default to true when the key is
     * unset.
     */
    val uiState = mutableStateOf(TranscriptUiState()).apply {
        value = value.copy(
            isFavourite = prefs.isFavourite,
            allowTranscriptEditMode = prefs.prefs.getBoolean("TOOLTIP_SUMMARY", true),
            allowAiSummary = prefs.prefs.getBoolean("TOOLTIP_TRANSCRIPT", true)
        )
    }

    /**
     * Empty until assigned. TranscriptEntryLoader binds this value into its query, so it must be
     * set before loading.
     */
    var uuid: String = ""

    var editingText: String = ""

    var preview: String = ""

    var showPreview: Boolean = false

    var lastPosition: Long = 0

    var isEditing: Boolean = false

    fun addItem(item: String) {
        // This work runs on the injected scope, so its lifetime follows that scope rather than
        // viewModelScope.
        coroutineScope.launch {
            repository.addToInferenceQueue(item)
        }
    }

    /**
     * Each setter replaces uiState with a copy, which notifies Compose readers of the change.
     */
    fun setShowHints(show: Boolean) {
        uiState.value = uiState.value.copy(showHints = show)
    }

    fun setHighlighted(highlight: Boolean) {
        uiState.value = uiState.value.copy(isHighlighted = highlight)

    }

    fun setShowTimestamps(show: Boolean) {
        uiState.value = uiState.value.copy(showTimestamps = show)

    }

    fun setShowFavouritePremiumPopup(show: Boolean) {
        uiState.value = uiState.value.copy(showFavouritePremiumPopup = show)
    }

    /**
     * This changes only uiState.isEditing. The isEditing property on this class stays as it is.
     */
    fun setEditing(edit: Boolean) {
        uiState.value = uiState.value.copy(isEditing = edit)
    }

    fun setSearchVisible(visible: Boolean) {
        uiState.value = uiState.value.copy(isSearchVisible = visible)
    }

    fun resetZoom() {
        uiState.value = uiState.value.copy(transcriptZoomState = 1)
    }

}
