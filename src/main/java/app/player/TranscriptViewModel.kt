/*
 * Holds the transcript screen's state. This is a Compose MutableState of TranscriptUiState, which
 * the setters replace with modified copies, plus plain fields that coroutines and the screen read
 * and write. Tooltip visibility is seeded from preferences at construction. The public repository
 * and prefs are read by TranscriptEntryLoader and ToggleFavouriteCoroutine, which both update this
 * model.
 */
package app.player

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

class TranscriptViewModel(
    val repository: Repository,
    val prefs: SettingsStore,
    json: Json,
    private val coroutineScope: CoroutineScope
) : ViewModel() {

    val uiState = mutableStateOf(TranscriptUiState(
        isLoggedIn = false, isLoading = false, transcript = "", summary = "", title = "", selectedFilePath = "",
        isDeleteAlertTriggered = false, showPremiumPopup = false, showFavouritePremiumPopup = false,
        showDurationPremiumPopup = false, showSizePremiumPopup = false, showCreateTooltip = false,
        showSummaryTooltip = false, showTranscriptTooltip = false, reportClicked = false, currentTooltipStep = 0,
        isRatingDialogVisible = false, isCustomRatingDialogVisible = false, isSummaryReady = false,
        isEditing = false, transcriptZoomState = 1
    )).apply {
        // Overrides the three tooltip flags right after creation. The two read directly from
        // preferences default to true when their keys are absent.
        value = value.copy(
            showCreateTooltip = prefs.getTooltipCreate(),
            showSummaryTooltip = prefs.prefs.getBoolean("TOOLTIP_SUMMARY", true),
            showTranscriptTooltip = prefs.prefs.getBoolean("TOOLTIP_TRANSCRIPT", true)
        )
    }

    var transcriptId: String = ""

    var editingText: String = ""

    var preview: String = ""

    var showPreview: Boolean = false

    /**
     * Set by TranscriptEntryLoader from the row's duration, or 0 when that is null.
     */
    var duration: Long = 0

    var isEditing: Boolean = false

    fun setFavouritePremiumPopupVisible(show: Boolean) {
        uiState.value = uiState.value.copy(showFavouritePremiumPopup = show)
    }

    fun setHighlighted(highlight: Boolean) {
        // Sets the size premium popup flag.
        uiState.value = uiState.value.copy(showSizePremiumPopup = highlight)

    }

    fun setDurationPremiumPopupVisible(show: Boolean) {
        uiState.value = uiState.value.copy(showDurationPremiumPopup = show)

    }

    /**
     * Same effect as setFavouritePremiumPopupVisible. ToggleFavouriteCoroutine calls this one.
     */
    fun setShowFavouritePremiumPopup(show: Boolean) {
        uiState.value = uiState.value.copy(showFavouritePremiumPopup = show)
    }

    /**
     * The isEditing property's setter already compiles to setEditing(Boolean), so this function
     * needs another JVM name. It changes uiState.isEditing, not that property.
     */
    @JvmName("setEditingState")
    fun setEditing(edit: Boolean) {
        uiState.value = uiState.value.copy(isEditing = edit)
    }

    fun setSearchVisible(visible: Boolean) {
        // Sets the same duration popup flag as setDurationPremiumPopupVisible.
        uiState.value = uiState.value.copy(showDurationPremiumPopup = visible)
    }

    fun resetZoom() {
        uiState.value = uiState.value.copy(transcriptZoomState = 1)
    }

    // What the transcript screen reads and sets
    var audioDuration: Long = 0L
    var isLoading = false
    var isReported = false
    val preferences: SettingsStore get() = prefs
    val transcriptText: String get() = uiState.value.transcript
    val summaryText: String get() = uiState.value.summary
    /**
     * Same value as transcriptText, just as currentText below mirrors summaryText.
     */
    val originalText: String get() = uiState.value.transcript
    val currentText: String get() = uiState.value.summary

    fun updateTranscript(text: String) {
        uiState.value = uiState.value.copy(transcript = text)
    }

    fun updateSummary(text: String) {
        uiState.value = uiState.value.copy(summary = text)
    }

    fun updateTitle(text: String) {
        uiState.value = uiState.value.copy(title = text)
    }

    fun prepareTooltips() {
        uiState.value = uiState.value.copy(isSummaryReady = true)
    }

    fun setShowPremiumPopupState(show: Boolean) {
        uiState.value = uiState.value.copy(showPremiumPopup = show)
    }
}
