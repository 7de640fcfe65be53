package app.settings.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.settings.compose.AppSettingsDialog
import app.settings.compose.LimitDialog
import app.settings.compose.NotificationDialog
import components.PremiumDialog
import app.settings.compose.SettingsScreen
import app.theme.AppTheme
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.settings.SettingsFragment

/**
 * The settings fragment's content (SettingsContentLambda, written as source): the page in AppTheme
 * and the dialogs its state asks for. The settings recorder overlay and its transcription gate are
 * left out: recording is the home screen's (transcript/ui), so this screen never shows a recorder.
 * The share row is RecordingActionLambda's action 0; its action 1 saved that recorder's recording.
 */
@Composable
fun SettingsScreen(fragment: SettingsFragment, view: ComposeView) {
    AppTheme(false) {
        val state = fragment.settingsViewModel.mutableUiState
        SettingsScreen(
            state.value.isFirstSwitchOn, state.value.switchState,
            fragment.sharedPreferences,
            SettingsActionLambda(fragment, 8),
            SettingsCallbackLambda(fragment, 0),
            SettingsCallbackLambda(fragment, 1),
            SettingsActionLambda(fragment, 11),
            SettingsActionLambda(fragment, 12),
            SettingsActionLambda(fragment, 13),
            SettingsActionLambda(fragment, 14),
            SettingsActionLambda(fragment, 15),
            SettingsActionLambda(fragment, 16),
            SettingsActionLambda(fragment, 1),
            SettingsActionLambda(fragment, 2),
            { shareApp(fragment, view) },
            SettingsActionLambda(fragment, 3)
        )
        if (state.value.showLimitDialog) {
            LimitDialog(SettingsActionLambda(fragment, 4), SettingsActionLambda(fragment, 5))
        }
        if (state.value.showPremiumDialog) {
            PremiumDialog(SettingsActionLambda(fragment, 6), SettingsActionLambda(fragment, 7))
        }
        // The notification row asks for this dialog; closing it clears the request
        if (state.value.notificationRequested) {
            NotificationDialog(SettingsActionLambda(fragment, 9)) { state.value = state.value.copy(notificationRequested = false) }
        }
        if (state.value.showAppSettingsDialog) {
            AppSettingsDialog(SettingsActionLambda(fragment, 10)) { fragment.settingsViewModel.setRationaleDialogVisible(false) }
        }
        (fragment.activity as? MainActivity)?.showAdContainer()
        fragment.settingsViewModel.setRecorderShown(false)
    }
}

private fun shareApp(fragment: SettingsFragment, view: ComposeView): Any {
    val string: String = view.context.getString(
        R.string.checkOutttt,
        "text.transcription.audio.transcribe"
    )
    val intent = Intent()
    intent.setAction("android.intent.action.SEND")
    intent.putExtra("android.intent.extra.TEXT", string)
    intent.setType("text/plain")
    val intent4 = Intent.createChooser(intent, null)
    fragment.startActivity(intent4)
    return Unit
}
