/*
 * Holds four composable RowScope content lambdas that are identical as written: each renders the
 * same string resource as white text. A caller can pass any of them where a button expects its row
 * content.
 */
package app.home.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import text.transcription.audio.transcribe.R

object ButtonContentLambda {

    /**
     * The hex string is parsed into an Android color int on each composition and wrapped in a
     * Compose Color. parseColor throws IllegalArgumentException on a malformed string.
     */
    val freeLimitUpgradeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.yea),
            color = Color(android.graphics.Color.parseColor("#FFFFFF"))
        )
    }

    val favouriteLimitUpgradeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.yea),
            color = Color(android.graphics.Color.parseColor("#FFFFFF"))
        )
    }

    val durationUpgradeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.yea),
            color = Color(android.graphics.Color.parseColor("#FFFFFF"))
        )
    }

    val sizeUpgradeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.yea),
            color = Color(android.graphics.Color.parseColor("#FFFFFF"))
        )
    }
}
