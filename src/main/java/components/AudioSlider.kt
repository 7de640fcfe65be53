/*
 * A seek bar in the app's blue that keeps no position of its own. The caller must feed each
 * onValueChange result back in as value, or the thumb returns to its old place.
 */
package components

import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The player's seek bar: value is the played fraction within valueRange. */
@Composable
fun AudioSlider(value: Float, onValueChange: (Float) -> Unit, valueRange: ClosedFloatingPointRange<Float>) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier,
        valueRange = valueRange,
        colors = SliderDefaults.colors(thumbColor = Color(0xFF3376F8), activeTrackColor = Color(0xFF3376F8))
    )
}
