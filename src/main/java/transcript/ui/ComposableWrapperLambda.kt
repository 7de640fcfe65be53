/*
 * Picks the screen to compose from an integer kind and casts the given lambda to the action type
 * that screen takes.
 */
package transcript.ui

import androidx.compose.runtime.Composable
import app.home.ui.HomeActionLambda
import transcript.product.SettingsActions
import transcript.product.SettingsContent
import app.settings.ui.SettingsActionLambda
import transcript.screen.HomeScreen

@Composable
fun ComposableWrapperLambda(kind: Int, content: () -> Unit) {
    // Kind 0 shows the home screen and 1 the settings content. Any other value shows the settings
    // actions.
    when (kind) {
        0 -> HomeScreen(content as HomeActionLambda)
        1 -> SettingsContent(content as SettingsActionLambda)
        else -> SettingsActions(content as SettingsActionLambda)
    }
}
