/*
 * Captures the arguments for k1.n_2.b and replays them with the given composer when invoked,
 * setting the lowest bit of flags through Z.d_2.Q. The p2 argument is cast to Number, so a
 * non-number throws ClassCastException, but its value is not used. The call returns Unit.
 */
package app.ui.compose

class ParamsContent(
    val alignment: l0.d_2,
    val offset: Long,
    val onDismissRequest: () -> Any?,
    val properties: app.ui.compose.A_2,
    val content: h0.a_2,
    val flags: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Z.r_2
        (p2 as Number).toInt()
        k1.n_2.b(
            alignment,
            offset,
            onDismissRequest,
            properties,
            content,
            composer,
            Z.d_2.Q(flags or 1),
        )
        return Unit
    }
}
