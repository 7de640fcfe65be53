/*
 * Stores the arguments for one of two composable calls and replays them when invoked with a
 * composer. The first constructor sets kind 0 and targets k1.n_2.a; the second sets kind 1 and
 * targets wb.a_2.a. Fields e, f and extra hold different types under each kind, so each branch
 * casts them back.
 */
package app.ui.compose

class ContentWrapper : (Any?, Any?) -> Any? {
    val kind: Int
    val e: Any?
    val b: () -> Any?
    val f: Any?
    val extra: Any?
    val c: Int
    val d: Int

    /**
     * Kind 0 passes c, with its lowest bit set, as the flags and passes d unchanged; for example,
     * c = 6 becomes 6 or 1 = 7.
     */
    constructor(z: k1.z_2, a: () -> Any?, a1: app.ui.compose.A_2, a3: h0.a_2, i: Int, i1: Int) {
        kind = 0
        this.e = z
        this.b = a
        this.f = a1
        this.extra = a3
        this.c = i
        this.d = i1
    }

    /**
     * Kind 1 swaps the roles: c is passed unchanged and d, with its lowest bit set, becomes the
     * flags.
     */
    constructor(a: () -> Any?, i: Int, s: String, s1: String, q: l0.q_2, i1: Int) {
        kind = 1
        this.b = a
        this.c = i
        this.e = s
        this.f = s1
        this.extra = q
        this.d = i1
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> p1.also {
            (it as Z.r_2)
            (p2 as Number).toInt()
            k1.n_2.a(
                e as k1.z_2,
                b,
                f as app.ui.compose.A_2,
                extra as h0.a_2,
                it,
                Z.d_2.Q(c or 1),
                d,
            )
        }.let { Unit }
        else -> p1.also {
            (it as Z.r_2)
            (p2 as Number).toInt()
            wb.a_2.a(
                b,
                c,
                e as String,
                f as String,
                extra as l0.q_2,
                it,
                Z.d_2.Q(d or 1),
            )
        }.let { Unit }
    }
}
