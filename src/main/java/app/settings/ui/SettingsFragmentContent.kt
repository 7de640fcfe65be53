package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import text.transcription.audio.transcribe.ui.settings.SettingsFragment

/**
 * The settings fragment's content in AppTheme: the settings page, the dialogs its state asks for,
 * and, when the main record button asks for a recording, the daily free limit's dialog or the
 * recorder over the page.
 */
@Composable
fun SettingsFragmentContent(fragment: SettingsFragment, view: ComposeView) = SettingsContentLambda(fragment, view, 1).invoke()
