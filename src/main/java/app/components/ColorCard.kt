/*
 * A stateless Compose tile whose look comes only from its parameters, so recomposing with a new
 * colour or label simply redraws it.
 */
package app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A card in one colour, its icon over its label; a tap hands the label to onClick. */
@Composable
fun ColorCard(icon: Int, label: String, color: Color, modifier: Modifier, onClick: (String) -> Unit) {
    // Modifier order matters. Clip before background keeps the colour inside the 12 dp rounded
    // shape, and clickable before padding makes the padded area tappable too.
    Column(modifier.clip(RoundedCornerShape(12.dp)).background(color).clickable { onClick(label) }.padding(16.dp)) {
        // A null contentDescription makes accessibility services skip the icon and read only the
        // label.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(label, Modifier.padding(top = 8.dp), color = Color.Black)
    }
}
