/*
 * Configures a Balloon.Builder for tooltips. An instance is invoked on a builder and sets its
 * arrow, size, spacing, colours, animation and dismissal in place, returning nothing. The case
 * index is fixed at construction, and the companion object holds one shared instance each for
 * indexes 0, 1 and 2.
 */
package app.player

import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import text.transcription.audio.transcribe.R
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * The three configurations match except for the arrow position. It is 0.25f for index 0 and 0.75f
 * for every other index.
 */
class BalloonBuilderLambda(private val caseIndex: Int) : Function1<Balloon.Builder, Unit> {
    /**
     * Mutates the passed builder and returns Unit, so one instance can be applied to any number of
     * builders. Any index other than 0 or 1, including a negative one, takes the else branch.
     */
    override fun invoke(builder: Balloon.Builder) { when (caseIndex) {
        0 -> {
            builder.setArrowSize(10)
            // Arrow position is a 0 to 1 fraction along the balloon's edge, so 0.25f puts the
            // arrow nearer the start, while the other branches use 0.75f, nearer the end.
            builder.arrowPosition = 0.25f
            builder.isVisibleArrow = true
            builder.arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
            builder.arrowOrientation = ArrowOrientation.BOTTOM
            builder.setPadding(12)
            builder.setMarginHorizontal(12)
            builder.setCornerRadius(8f)
            // Parses the hex string into an Android colour int, wraps it as a Compose colour and
            // converts it back to an ARGB int for the builder. parseColor throws
            // IllegalArgumentException on a malformed string.
            builder.backgroundColor = ComposeColor(Color.parseColor("#eceff1")).toArgb()
            builder.setTextColorResource(R.color.tooltip_text)
            builder.balloonAnimation = BalloonAnimation.OVERSHOOT
            // All four dismiss flags are false, so touches outside the balloon, clicks on it or
            // its overlay, and a repeated show do not close it.
            builder.dismissWhenTouchOutside = false
            builder.dismissWhenClicked = false
            builder.dismissWhenShowAgain = false
            builder.dismissWhenOverlayClicked = false
        }

        1 -> {
            builder.setArrowSize(10)
            builder.arrowPosition = 0.75f
            builder.isVisibleArrow = true
            builder.arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
            builder.arrowOrientation = ArrowOrientation.BOTTOM
            builder.setPadding(12)
            builder.setMarginHorizontal(12)
            builder.setCornerRadius(8f)
            builder.backgroundColor = ComposeColor(Color.parseColor("#eceff1")).toArgb()
            builder.setTextColorResource(R.color.tooltip_text)
            builder.balloonAnimation = BalloonAnimation.OVERSHOOT
            builder.dismissWhenTouchOutside = false
            builder.dismissWhenClicked = false
            builder.dismissWhenShowAgain = false
            builder.dismissWhenOverlayClicked = false
        }

        else -> {
            builder.setArrowSize(10)
            builder.arrowPosition = 0.75f
            builder.isVisibleArrow = true
            builder.arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
            builder.arrowOrientation = ArrowOrientation.BOTTOM
            builder.setPadding(12)
            builder.setMarginHorizontal(12)
            builder.setCornerRadius(8f)
            builder.backgroundColor = ComposeColor(Color.parseColor("#eceff1")).toArgb()
            builder.setTextColorResource(R.color.tooltip_text)
            builder.balloonAnimation = BalloonAnimation.OVERSHOOT
            builder.dismissWhenTouchOutside = false
            builder.dismissWhenClicked = false
            builder.dismissWhenShowAgain = false
            builder.dismissWhenOverlayClicked = false
        }
    } }

    /**
     * Shared instances hold only their immutable index, so reusing one across builders carries no
     * state between calls.
     */
    companion object {
        /**
         * TRANSCRIPT_BALLOON and AI_MAGIC_BALLOON apply identical settings. Only SUMMARY_BALLOON differs,
         * through its 0.25f value.
         */
        val SUMMARY_BALLOON = BalloonBuilderLambda(0)
        val TRANSCRIPT_BALLOON = BalloonBuilderLambda(1)
        val AI_MAGIC_BALLOON = BalloonBuilderLambda(2)
    }
}
