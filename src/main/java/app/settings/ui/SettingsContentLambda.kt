package app.settings.ui

import android.os.Environment
import app.recorder.RecorderScreen
import app.settings.compose.AppSettingsDialog
import app.settings.compose.LimitDialog
import app.settings.compose.NotificationDialog
import app.settings.compose.PremiumDialog
import app.settings.compose.SettingsScreen
import app.theme.AppTheme
import java.io.File
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.settings.SettingsFragment

/**
 * actionId 0 composes the settings content. Any other id wraps id 0's content in AppTheme.
 */
class SettingsContentLambda(
    val fragment: SettingsFragment,
    val view: L0.t0_2,
    val actionId: Int
) : Function2<Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val fragment = fragment
        when (actionId) {
            0 -> {
                val composer = p1 as Z.r_2
                val changed = (p2 as Number).toInt()
                // When the low bits of changed equal 2 and composer.y() is true, only composer.N
                // runs and nothing below is composed.
                if ((changed and 0xb) == 2 && composer.y()) {
                    composer.N()
                } else {
                    val state = fragment.viewModel().mutableUiState
                    val firstSwitchOn = state.value.isFirstSwitchOn
                    val secondSwitchOn = state.value.isSecondSwitchOn
                    val sharedPrefs = fragment.sharedPreferences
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
                        SettingsActionLambda(fragment, 3),
                        composer, 4102, 14155776
                    )
                    // Each optional dialog is bracketed by composer.T, with its own constant, and
                    // composer.q(false). Keep this pairing for any dialog added here.
                    composer.T(1465967211)
                    if (state.value.showLimitDialog) {
                        LimitDialog(
                            SettingsActionLambda(fragment, 4),
                            SettingsActionLambda(fragment, 5), composer, 0
                        )
                    }
                    composer.q(false)
                    composer.T(1465968047)
                    if (state.value.showPremiumDialog) {
                        PremiumDialog(
                            SettingsActionLambda(fragment, 6),
                            SettingsActionLambda(fragment, 7), composer, 0
                        )
                    }
                    composer.q(false)
                    composer.T(1465968825)
                    if (state.value.showNotificationDialog) {
                        NotificationDialog(SettingsActionLambda(fragment, 9), composer, 0)
                    }
                    composer.q(false)
                    composer.T(1465969653)
                    if (fragment.viewModel().mutableUiState.value.showAppSettingsDialog) {
                        AppSettingsDialog(SettingsActionLambda(fragment, 10), composer, 0)
                    }
                    composer.q(false)
                    // Any one of purchased, monthlySubscribed or sixMonthSubscribed starts
                    // transcription directly. Only without all three is the daily count compared
                    // to the free allowance. For example, daily 3 and free 3 blocks the request
                    // and sets file-selected instead. This check runs on every invocation while
                    // transcribeRequested stays true.
                    if (fragment.recordingViewModel().mutableUiState.value.transcribeRequested) {
                        if (!fragment.sharedPreferences.getBoolean("purchased", false)) {
                            if (!fragment.sharedPreferences.getBoolean("monthlySubscribed", false)) {
                                if (!fragment.sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                                    val dailyFreeTranscript = fragment.viewModel().settings.getDailyFreeTranscript()
                                    val freeTranscript = fragment.viewModel().settings.getFreeTranscript()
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
                    if (fragment.recordingViewModel().mutableUiState.value.showRecorder) {
                        (fragment.m() as? MainActivity)?.hideAdContainer()
                        // Each file name comes from its own currentTimeMillis call, so the .pcm
                        // and .mp3 names can differ. Both names change on every invocation.
                        val audioFile = File(
                            fragment.V().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                            "audio_${System.currentTimeMillis()}.pcm"
                        )
                        val audioFileMp3 = File(
                            fragment.V().getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                            "audio_${System.currentTimeMillis()}.mp3"
                        )
                        l6.e_2.j(0, composer)
                        val recordingViewModel = fragment.recordingViewModel()
                        RecorderScreen(
                            audioFile,
                            audioFileMp3,
                            recordingViewModel,
                            RecordingActionLambda(fragment, view),
                            fragment.sharedPreferences,
                            null, composer, 14901832
                        )
                    } else {
                        (fragment.m() as? MainActivity)?.showAdContainer()
                        // Runs on every invocation in which the recorder is hidden, not only when
                        // it closes.
                        fragment.viewModel().setRecorderShown(false)
                    }
                }
                return Unit
            }
            else -> {
                val composer = p1 as Z.r_2
                val changed = (p2 as Number).toInt()
                if ((changed and 0xb) == 2 && composer.y()) {
                    composer.N()
                } else {
                    // The themed content is id 0 of this same class, so this branch adds nothing
                    // but the theme.
                    AppTheme(
                        false, false,
                        h0.b_2.b(
                            composer, -582862914,
                            SettingsContentLambda(fragment, view, 0)
                        ), composer, 390, 2
                    )
                }
                return Unit
            }
        }
    }
}
