/*
 * Drives the pulse scale. While active, it animates between the current value and 1.5 without end,
 * reversing direction after each 800 ms leg. Otherwise it snaps straight to 1.
 */
package transcript.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

suspend fun pulseAnimation(
    isActive: Boolean,
    pulseAnim: Animatable<Float, AnimationVector1D>
) {
    if (isActive) {
        // An infinite animation spec means this call does not return by itself. It ends only when
        // its coroutine is cancelled or another animation on the same Animatable takes over.
        pulseAnim.animateTo(
            targetValue = 1.5f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(durationMillis = 800),
                    repeatMode = RepeatMode.Reverse,
                )
        )
    } else {
        pulseAnim.snapTo(1f)
    }
}
