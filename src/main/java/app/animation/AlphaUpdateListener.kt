package app.animation

import android.animation.ValueAnimator
import app.animation.k_2
import app.animation.o_2
import text.transcription.audio.transcribe.ui.main.MainActivity

class AlphaUpdateListener(
    val target: Any?,
    val targetPropertyName: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Each code expects its own target type: 1 an activity, 0 a k_2, others a u_2. A
        // mismatched target throws ClassCastException.
        when (targetPropertyName) {
            1 -> {
                // Nothing happens while binding or drawable is null.
                val drawable = (target as MainActivity).binding?.imageView?.drawable
                if (drawable != null) {
                    // toInt truncates, so a value of 0.5f gives 127, not 128.
                    val value = (animator.getAnimatedValue() as Float * 255).toInt()
                    drawable.alpha = value
                }
            }
            0 -> {
                val delegate: o_2 = target as k_2
                val animatedValue = animator.getAnimatedValue() as Float
                delegate.d.alpha = animatedValue
            }
            else -> {
                val drawable = target as x3.u_2
                if (drawable.f0 == x3.a_2.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    drawable.M?.s(drawable.b.a())
                }
            }
        }
    }
}
