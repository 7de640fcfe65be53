package app.player

import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * The three configurations match except for j. It is 0.25f for index 0 and 0.75f for every other
 * index.
 */
class BalloonBuilderLambda(private val caseIndex: Int) : Function1<Balloon.Builder, Unit> {
    /**
     * Any index other than 0 or 1 takes the else branch.
     */
    override fun invoke(builder: Balloon.Builder): Unit = when (caseIndex) {
        0 -> {
            builder.a()
            builder.j = 0.25f
            builder.g = true
            builder.k = ArrowPositionRules.ALIGN_ANCHOR
            builder.m = ArrowOrientation.BOTTOM
            builder.d()
            builder.b()
            builder.c()
            // parseColor throws IllegalArgumentException on a malformed string. Converting through
            // the Compose colour and back yields an ARGB int.
            builder.h = ComposeColor(Color.parseColor("#eceff1")).toArgb()
            builder.o = ContextCompat.getColor(builder.a, 2131100470)
            builder.G = BalloonAnimation.OVERSHOOT
            builder.A = false
            builder.y = false
            builder.N = false
            builder.B = false
        }

        1 -> {
            builder.a()
            builder.j = 0.75f
            builder.g = true
            builder.k = ArrowPositionRules.ALIGN_ANCHOR
            builder.m = ArrowOrientation.BOTTOM
            builder.d()
            builder.b()
            builder.c()
            builder.h = ComposeColor(Color.parseColor("#eceff1")).toArgb()
            builder.o = ContextCompat.getColor(builder.a, 2131100470)
            builder.G = BalloonAnimation.OVERSHOOT
            builder.A = false
            builder.y = false
            builder.N = false
            builder.B = false
        }

        else -> {
            builder.a()
            builder.j = 0.75f
            builder.g = true
            builder.k = ArrowPositionRules.ALIGN_ANCHOR
            builder.m = ArrowOrientation.BOTTOM
            builder.d()
            builder.b()
            builder.c()
            builder.h = ComposeColor(Color.parseColor("#eceff1")).toArgb()
            builder.o = ContextCompat.getColor(builder.a, 2131100470)
            builder.G = BalloonAnimation.OVERSHOOT
            builder.A = false
            builder.y = false
            builder.N = false
            builder.B = false
        }
    }

    companion object {
        /**
         * MEDIUM_BALLOON and HEAVY_BALLOON apply identical settings. Only LIGHT_BALLOON differs,
         * through its 0.25f value.
         */
        val LIGHT_BALLOON = BalloonBuilderLambda(0)
        val MEDIUM_BALLOON = BalloonBuilderLambda(1)
        val HEAVY_BALLOON = BalloonBuilderLambda(2)
    }
}
