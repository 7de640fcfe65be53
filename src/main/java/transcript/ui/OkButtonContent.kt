/*
 * Row-scoped content lambda for a button that shows the literal label OK.
 */
package transcript.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

val OkButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}
