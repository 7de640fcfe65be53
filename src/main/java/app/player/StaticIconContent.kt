/*
 * Draws one of six fixed composable pieces chosen by kind. Kinds 0, 2 and 5 call W.e0_2.a with a
 * drawable resource loaded through wb.a_2.N and a modifier from c_2.i(modifier, 20). Kinds 1, 3
 * and 4 call J0_2.b with a string resource from C0.c_2.z. The companion holds one shared instance
 * per kind, and every branch first tests the same skip condition.
 */
package app.player

import W.J0_2
import kotlin.jvm.internal.Lambda

class StaticIconContent(arity: Int, val kind: Int) : Lambda<Unit>(arity), (Z.r_2, Int) -> Unit {

    override fun invoke(composer: Z.r_2, changed: Int) {
        // Mask 0xb keeps bits 0, 1 and 3, so changed 2 may skip if composer.y() holds, while 3 or
        // 10 draws.
        val trivial = (changed and 0xb) == 2 && composer.y()
        val modifier = l0.n_2.b
        when (kind) {
            0 -> if (trivial) composer.N() else W.e0_2.a(
                wb.a_2.N(2131231029, composer, 0), "More options",
                androidx.compose.foundation.layout.c_2.i(modifier, 20), s0.t_2.b, composer, 3512, 0
            )

            1 -> if (trivial) composer.N() else J0_2.b(
                C0.c_2.z(2132017620, composer), null, 0L,
                c3.f_2.z(14), null, Y0.z_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030
            )

            2 -> if (trivial) composer.N() else W.e0_2.a(
                wb.a_2.N(2131230997, composer, 0), null,
                androidx.compose.foundation.layout.c_2.i(modifier, 20), 0L, composer, 440, 8
            )

            // Kinds 1 and 3 pass identical arguments except for the string resource id.
            3 -> if (trivial) composer.N() else J0_2.b(
                C0.c_2.z(2132017622, composer), null, 0L, c3.f_2.z(14), null,
                Y0.z_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 199680, 0, 131030
            )

            4 -> if (trivial) composer.N() else J0_2.b(
                C0.c_2.z(2132017271, composer), null,
                s0.t_2.g, c3.f_2.z(14), null, Y0.z_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 200064, 0, 131026
            )

            else -> if (trivial) composer.N() else W.e0_2.a(
                wb.a_2.N(2131230995, composer, 0), null,
                androidx.compose.foundation.layout.c_2.i(modifier, 20), s0.t_2.g, composer, 3512, 0
            )
        }
    }

    companion object {
        @JvmField val moreOptionsIcon = StaticIconContent(2, 0)
        /**
         * Despite its name, this instance uses kind 1, which takes the J0_2.b text branch.
         */
        @JvmField val moreOptionsIconAlt = StaticIconContent(2, 1)
        @JvmField val helpIcon = StaticIconContent(2, 2)
        @JvmField val helpText = StaticIconContent(2, 3)
        @JvmField val titleText = StaticIconContent(2, 4)
        @JvmField val closeIcon = StaticIconContent(2, 5)
    }
}
