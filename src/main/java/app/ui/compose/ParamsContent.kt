package app.ui.compose

class ParamsContent(
    val modifier: l0.d_2,
    val seed: Long,
    val onClick: () -> Any?,
    val stateHolder: app.ui.compose.A_2,
    val content: h0.a_2,
    val flags: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val r = p1 as Z.r_2
        (p2 as Number).toInt()
        // flags or 1 sets the lowest bit before Z.d_2.Q. p2 is cast to Number, but its value is
        // not used.
        k1.n_2.b(
            modifier,
            seed,
            onClick,
            stateHolder,
            content,
            r,
            Z.d_2.Q(flags or 1),
        )
        return Unit
    }
}
