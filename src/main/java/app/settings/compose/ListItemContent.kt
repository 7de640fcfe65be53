/*
 * Compose settings row with an icon and a title string resource, whose whole area calls onClick.
 */
package app.settings.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.transcription.audio.transcribe.R

/** One settings row: a 76 dp bordered row with an icon and a title; a tap runs its action. */
@Composable
fun ListItemContent(icon: Int, title: Int, onClick: () -> Any) {
    val shape = RoundedCornerShape(24.dp)
    // clip comes before clickable so the press ripple stays inside the 24 dp rounded shape; the
    // border uses the same shape, and the 20 dp vertical padding sits inside the fixed height.
    Row(
        modifier = Modifier.height(76.dp).clip(shape).clickable { onClick() }
            .border(1.dp, Color(0xFFEEEEEE), shape).padding(vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights split the row's width, a quarter for the icon and three quarters for the
        // title; the image has no content description.
        Image(painterResource(icon), null, Modifier.size(24.dp).clip(RoundedCornerShape(8.dp)).weight(0.25f))
        // Uses the app's bundled font at medium weight.
        Text(
            stringResource(title), Modifier.weight(0.75f), fontSize = 16.sp,
            fontWeight = FontWeight.Medium, fontFamily = FontFamily(Font(R.font.app_font))
        )
    }
}
