/*
 * Immutable UI state holding login, loading and popup flags, the nullable transcript list and the
 * selected language; updates replace it through copy().
 */
package app.home.ui

import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

data class UiState(
    val isLoggedIn: Boolean,
    val isLoading: Boolean,
    val isExitAlertShow: Boolean,
    val showPremiumPopup: Boolean,
    val showDurationPremiumPopup: Boolean,
    val showSizePremiumPopup: Boolean,
    val showFavouritePremiumPopup: Boolean,
    val showPermissionRationale: Boolean,
    val transcriptList: List<TranscriptEntity>?,
    val selectedLanguage: String
)
