/*
 * Draws a sine wave of four cycles across the canvas as a round-capped stroke 4 px wide. Its
 * height starts at a quarter of the canvas height and is scaled by the first amplitude times
 * three, clamped to between 0.1 and 1.5. While active, it is also scaled by the pulse value. With
 * no amplitudes, only the pulse applies, and when not active either, the wave keeps its base
 * height.
 */
package transcript.ui

import android.graphics.Color
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** Waveform draw lambda. */
class WaveformDrawLambda(
    private val amplitudes: List<Float>,
    private val active: Boolean,
    private val pulse: Animatable<Float, AnimationVector1D>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val centerY = drawScope.size.height / 2
        val width = drawScope.size.width
        var amplitudeScale = drawScope.size.height / 4f

        when {
            amplitudes.isNotEmpty() -> {
                val level = amplitudes.first()
                // For example, a level of 0.2 gives 0.6, 0.01 gives 0.03 and is raised to 0.1, and
                // 0.8 gives 2.4 and is capped at 1.5. On a canvas 200 px tall, a level of 0.2
                // gives 50 × 0.6 = 30 px.
                amplitudeScale *= max(0.1f, min(1.5f, level * 3f))
                if (active) amplitudeScale *= pulse.value
            }
            active -> amplitudeScale *= pulse.value
        }

        val path = Path()
        path.moveTo(0f, centerY)

        // Because i stops at 99, the last point lands at 99% of the width and the angle stops just
        // short of four full cycles.
        for (i in 0 until 100) {
            val x = width * (i / 100f)
            val angle = i * 2 * PI * 4 / 100
            // The sine is subtracted because canvas y grows downward, so positive values draw
            // above the center line.
            val y = centerY - sin(angle) * amplitudeScale
            path.lineTo(x, y.toFloat())
        }

        drawScope.drawPath(
            path = path,
            color = androidx.compose.ui.graphics.Color(Color.parseColor("#3376F8")),
            style = Stroke(
                width = 4f,
                cap = StrokeCap.Round
            )
        )
    }
}
