/*
 * Fades the main screen's floating action button icon by turning a ValueAnimator's animated value
 * into drawable alpha, and only for kind 1.
 */
package app.animation

import android.animation.ValueAnimator
import text.transcription.audio.transcribe.ui.main.MainActivity

class AlphaUpdateListener(
    val target: Any?,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Code 1 expects a MainActivity target. A mismatched target throws ClassCastException.
        when (kind) {
            1 -> {
                val drawable = (target as MainActivity).binding?.fabButton?.drawable
                if (drawable != null) {
                    // The animated value is read as a 0..1 Float and scaled to 0..255 with
                    // truncation, so 0.5 gives 127.5 and then 127.
                    val value = (animator.getAnimatedValue() as Float * 255).toInt()
                    drawable.alpha = value
                }
            }
        }
    }
}
