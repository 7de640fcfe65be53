/*
 * Draws a tooltip body as a row: the icon on the left, then a column with a bold title, the body
 * text and a dismiss button.
 */
package tooltip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The card a transcript-screen tooltip shows: icon, title, text, and a button that dismisses it. */
object TooltipCard {
    @Composable
    fun TooltipContent(onDismiss: () -> Unit, icon: Int, title: String, text: String, iconSize: Int, modifier: Modifier?) {
        // A null modifier falls back to the plain Modifier, and the card is at most 300dp wide
        // whatever the caller passes.
        Row(modifier = (modifier ?: Modifier).widthIn(max = 300.dp), verticalAlignment = Alignment.CenterVertically) {
            // iconSize is taken in dp, so 24 draws a 24dp square icon.
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(iconSize.dp))
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(text = title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(text = text, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp))
                // The button sits at the column's right end and only calls onDismiss, so hiding
                // the tooltip is up to the caller.
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text(text = "Got it") }
            }
        }
    }
}
