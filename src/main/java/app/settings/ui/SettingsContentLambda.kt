/*
 * Builds the settings screen's Compose content. Id 0 reads the settings view model's UI state and
 * renders SettingsScreen with a fixed set of action and switch callbacks. It then adds each dialog
 * whose flag is set, checks a requested transcription against purchase flags and the free quota,
 * and shows or hides the recorder. Any other id renders a new id 0 instance inside AppTheme. The
 * recorder and transcription checks read the recording view model through collectAsState, while
 * the settings state is read directly from its value.
 */
package app.settings.ui

import android.os.Environment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import app.recorder.RecorderScreen
import app.settings.compose.AppSettingsDialog
import app.settings.compose.LimitDialog
import app.settings.compose.NotificationDialog
import components.PremiumDialog
import app.settings.compose.SettingsScreen
import app.theme.AppTheme
import java.io.File
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.settings.SettingsFragment

/**
 * Unlike the other action classes, this one is not a Function type: invoke is composable and runs
 * only inside a composition.
 */
class SettingsContentLambda(
    val fragment: SettingsFragment,
    val view: ComposeView,
    val actionId: Int
) {

    @Composable
    fun invoke() {
        when (actionId) {
            0 -> {
                val state = fragment.viewModel().mutableUiState
                val firstSwitchOn = state.value.isFirstSwitchOn
                val secondSwitchOn = state.value.switchState
                val sharedPrefs = fragment.sharedPreferences
                // The arguments are positional, so their order must match SettingsScreen's
                // parameters. The recording row gets the share action from the (view, fragment)
                // constructor.
                SettingsScreen(
                    firstSwitchOn, secondSwitchOn,
                    sharedPrefs,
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
                    RecordingActionLambda(view, fragment),
                    SettingsActionLambda(fragment, 3)
                )
                // LimitDialog's buttons are action 4, which opens onboarding, and action 5, which
                // only closes the dialog.
                if (state.value.showLimitDialog) {
                    LimitDialog(
                        SettingsActionLambda(fragment, 4),
                        SettingsActionLambda(fragment, 5)
                    )
                }
                if (state.value.showPremiumDialog) {
                    PremiumDialog(
                        SettingsActionLambda(fragment, 6),
                        SettingsActionLambda(fragment, 7)
                    )
                }
                // The notification row asks for this dialog; closing it clears the request
                if (state.value.notificationRequested) {
                    // Confirming opens the system notification settings through action 9.
                    NotificationDialog(SettingsActionLambda(fragment, 9)) { state.value = state.value.copy(notificationRequested = false) }
                }
                if (fragment.viewModel().mutableUiState.value.showAppSettingsDialog) {
                    // Confirming runs action 10, which opens this app's system details page and
                    // hides this dialog; dismissing calls setRationaleDialogVisible(false)
                    // instead.
                    AppSettingsDialog(SettingsActionLambda(fragment, 10)) { fragment.viewModel().setRationaleDialogVisible(false) }
                }
                // If any one of the purchased, monthlySubscribed or sixMonthSubscribed flags is
                // set, transcription starts directly; the free quota is checked only when all
                // three are false.
                if (fragment.recordingViewModel().mutableUiState.collectAsState().value.transcribeRequested) {
                    if (!fragment.sharedPreferences.getBoolean("purchased", false)) {
                        if (!fragment.sharedPreferences.getBoolean("monthlySubscribed", false)) {
                            if (!fragment.sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                                val dailyFreeTranscript = fragment.viewModel().settings.getDailyFreeTranscript()
                                val freeTranscript = fragment.viewModel().settings.getFreeTranscript()
                                // For example, 3 transcripts used today against a limit of 3 stops
                                // submitting and sets the file-selected flag that the limit
                                // dialog's buttons clear; 2 against 3 starts transcription.
                                if (dailyFreeTranscript >= freeTranscript) {
                                    fragment.recordingViewModel().setSubmitting(false)
                                    fragment.viewModel().setFileSelected(true)
                                } else {
                                    SettingsFragment.startTranscription(fragment)
                                }
                            } else {
                                SettingsFragment.startTranscription(fragment)
                            }
                        } else {
                            SettingsFragment.startTranscription(fragment)
                        }
                    } else {
                        SettingsFragment.startTranscription(fragment)
                    }
                }
                if (fragment.recordingViewModel().mutableUiState.collectAsState().value.showRecorder) {
                    (fragment.activity as? MainActivity)?.hideBottomBar()
                    // The .mp3 name comes from currentTimeMillis and changes on every invocation.
                    val audioFileMp3 = File(
                        fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                        "audio_${System.currentTimeMillis()}.mp3"
                    )
                    val recordingViewModel = fragment.recordingViewModel()
                    // The recorder gets the save action from the (fragment, view) constructor,
                    // which copies the finished recording into internal storage.
                    RecorderScreen(
                        audioFileMp3,
                        recordingViewModel,
                        RecordingActionLambda(fragment, view)
                    )
                } else {
                    (fragment.activity as? MainActivity)?.showBottomBar()
                    // Runs on every composition while the recorder is hidden, so the recorder flag
                    // stays cleared and the bottom bar stays visible.
                    fragment.viewModel().setRecorderShown(false)
                }
            }
            else -> {
                // The nested call takes the id 0 branch, so the theme wraps the whole screen.
                AppTheme(false) {
                    SettingsContentLambda(fragment, view, 0).invoke()
                }
            }
        }
    }
}
