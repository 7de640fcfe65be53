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
)
