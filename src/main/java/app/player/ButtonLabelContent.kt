/*
 * Draws one of two fixed labels through J0_2.b, chosen by kind. Before drawing, it checks the
 * changed flags and trailingIcon.y(); when that check holds, it calls trailingIcon.N() instead.
 */
package app.player

import W.J0_2
import android.graphics.Color
import kotlin.jvm.internal.Lambda

class ButtonLabelContent(arity: Int, val kind: Int) : Lambda<Unit>(arity), (I.X_2, Z.r_2, Int) -> Unit {

    override fun invoke(borderStroke: I.X_2, trailingIcon: Z.r_2, changed: Int) {
        // Only bits 0, 4 and 6 of changed are kept, so changed 16 gives 16 and may skip, while 17
        // gives 17 and draws.
        val trivial = (changed and 81) == 16 && trailingIcon.y()
        when (kind) {
            0 -> if (trivial) trailingIcon.N() else J0_2.b(
                "Yes, I would", null, s0.t_2.f, c3.f_2.z(16), null, Y0.z_2.f, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, trailingIcon, 200070, 0, 131026
            )

            else -> if (trivial) trailingIcon.N() else J0_2.b(
                C0.c_2.z(2132017666, trailingIcon), null,
                s0.K_2.c(Color.parseColor("#FFFFFF")), 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, trailingIcon, 0, 0, 131066
            )
        }
    }

    companion object {
        @JvmField val yesIWouldLabel = ButtonLabelContent(3, 0)
        /**
         * Kinds 1, 2 and 3 all reach the else branch, so these last three instances draw the same
         * label.
         */
        @JvmField val secondaryLabel = ButtonLabelContent(3, 1)
        @JvmField val tertiaryLabel = ButtonLabelContent(3, 2)
        @JvmField val quaternaryLabel = ButtonLabelContent(3, 3)
    }
}
