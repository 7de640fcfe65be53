package app.transcript.jobs

/**
 * What the shared view model shows: loading, the delete dialog, and the feedback dialog (isEnabled
 * while it is open).
 */
data class RecordingUiState(
    val isLoading: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val isEnabled: Boolean = false,
    val isFeedbackSubmitted: Boolean = false,
    // Settings: pro users see no ads; the main record button's request, the recorder overlay and
    // its playback flag
    val isPro: Boolean = false,
    val transcribeRequested: Boolean = false,
    val showRecorder: Boolean = false,
    val isPlaying: Boolean = false,
    // Home: back asks before leaving the selection when this is set
    val showPremiumPopup: Boolean = false,
)
