/*
 * Draws one of two fixed pieces of Compose content, picked by the kind given at construction; the
 * companion holds one shared instance for each case.
 */
package texttransform

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.transcription.audio.transcribe.R

class ComposeContentLambda(private val kind: Int) {
    companion object {
        val buttonContent = ComposeContentLambda(0)
        val itemContent = ComposeContentLambda(1)
    }

    @Composable
    fun invoke() {
        // Kind 0 draws the default label in white, and every other kind, not just 1, falls to the
        // else branch.
        when (kind) {
            0 -> {
                Text(
                    text = stringResource(R.string.default_fab),
                    color = Color(AndroidColor.parseColor("#FFFFFF"))
                )
            }
            else -> {
                // The box spans the full width so the text can be centred horizontally inside it,
                // with 16 dp of space above and below.
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                    Text(
                        text = stringResource(R.string.home_blank),
                        modifier = Modifier.align(Alignment.Center),
                        fontSize = 28.sp,
                        fontWeight = Y0.z_2.F,
                        fontFamily = FontFamily(Font(R.font.ic_blank))
                    )
                }
            }
        }
    }
}
