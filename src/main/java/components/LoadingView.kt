/*
 * A fixed 40 dp progress spinner in the app's blue. It shows no progress value and spins until the
 * caller removes it.
 */
package components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Shown while the transcript is being made. */
@Composable
fun LoadingView() {
    CircularProgressIndicator(modifier = Modifier.size(40.dp), color = Color(0xFF3376F8))
}
