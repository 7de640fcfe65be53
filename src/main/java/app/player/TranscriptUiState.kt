/*
 * Holds the transcript screen's text, loading, popup, tooltip, rating and zoom fields as one
 * value. A change needs a new instance, built for example with copy, which keeps every field not
 * named.
 */
package app.player

/**
 * Data-class equality compares all 21 fields, so a copy with identical values equals the state it
 * came from.
 */
public data class TranscriptUiState(
    val isLoggedIn: Boolean,
    val isLoading: Boolean,
    val transcript: String,
    val summary: String,
    val title: String,
    val selectedFilePath: String,
    val isDeleteAlertTriggered: Boolean,
    val showPremiumPopup: Boolean,
    val showFavouritePremiumPopup: Boolean,
    val showDurationPremiumPopup: Boolean,
    val showSizePremiumPopup: Boolean,
    val showCreateTooltip: Boolean,
    val showSummaryTooltip: Boolean,
    val showTranscriptTooltip: Boolean,
    val reportClicked: Boolean,
    val currentTooltipStep: Int,
    val isRatingDialogVisible: Boolean,
    val isCustomRatingDialogVisible: Boolean,
    val isSummaryReady: Boolean,
    val isEditing: Boolean,
    val transcriptZoomState: Int
) {
}
