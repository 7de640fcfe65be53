package app.home.ui

import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * Immutable snapshot; callers replace it through copy().
 */
data class UiState(
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = false,
    val isExitAlertShow: Boolean = false,
    val showPremiumPopup: Boolean = false,
    val showDurationPremiumPopup: Boolean = false,
    val showSizePremiumPopup: Boolean = false,
    val showFavouritePremiumPopup: Boolean = false,
    val showPermissionRationale: Boolean = false,
    val transcriptList: List<TranscriptEntity>? = emptyList(),
    val selectedLanguage: String = "English"
)
