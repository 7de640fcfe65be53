/*
 * Wraps content in Material 3 with a light or dark scheme whose primary is the app's blue. Every
 * other scheme color keeps Material's defaults.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's Material 3 theme; the screens pass darkTheme = false. */
@Composable
fun AppTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // AudioSlider and LoadingView use this same blue directly instead of reading it from the
    // theme.
    val primary = Color(0xFF3376F8)
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme(primary = primary) else lightColorScheme(primary = primary),
        content = content
    )
}
