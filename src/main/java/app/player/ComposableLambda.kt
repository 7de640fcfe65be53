/*
 * Stores the arguments of a single composable call and replays them when invoked with a composer;
 * kind selects which of four targets receives them. The secondary constructors put their arguments
 * into the shared fields in different orders, so a field's name does not tell what it holds for a
 * given kind. Each branch sets the lowest bit of a stored flag word before passing it through
 * Z.d_2.Q.
 */
package app.player

import kotlin.jvm.internal.Lambda
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class ComposableLambda private constructor(
    val kind: Int,
    val fragment: Any,
    val index: Int,
    val changedBits: Int,
    val receiver: Any,
    val modifier: Any,
) : Lambda<Unit>(2), (Z.r_2, Int) -> Unit {

    // Kind 1: a J.h_2 host with an item, its index and the content to pass on.
    constructor(
        host: J.h_2,
        receiver: Any,
        index: Int,
        modifier: Any,
        changedBits: Int,
    ) : this(1, host, index, changedBits, receiver, modifier)

    // The kind is chosen by the caller.
    constructor(
        receiver: Any,
        index: Int,
        modifier: List<*>,
        content: Function<*>,
        changedBits: Int,
        kind: Int,
    ) : this(kind, receiver, index, changedBits, modifier, content)

    // Kind 3: two callbacks and a modifier for the view-interop composable, with changed and default flags.
    constructor(
        onClick: (Any?) -> Any?,
        modifier: l0.q_2,
        content: (Any?) -> Any?,
        changedBits: Int,
        extra: Int,
    ) : this(3, modifier, changedBits, extra, content, onClick)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Z.r_2, changed: Int) {
        // On the kind 3 path the fields are crossed: modifier holds onClick, fragment holds the
        // l0.q_2 modifier, receiver holds content, index holds changedBits and changedBits holds
        // extra. So Q receives the original changedBits or 1, and extra goes last.
        when (kind) {
            // When built by the kind-selecting constructor, fragment holds its receiver argument,
            // receiver holds the list and modifier holds the content function.
            0 -> {
                // For changedBits 6 this passes Q(7), and for 7 it passes Q(7) unchanged.
                val incoming = Z.d_2.Q(changedBits or 1)
                (fragment as TranscriptFragment).renderTabRow(
                    index,
                    receiver as List<*>,
                    modifier as (Int) -> Unit,
                    composer,
                    incoming
                )
            }

            1 -> {
                val incoming = Z.d_2.Q(changedBits or 1)
                Ub.a_2.l(
                    fragment as J.h_2,
                    receiver,
                    index,
                    modifier,
                    composer,
                    incoming
                )
            }

            2 -> {
                val incoming = Z.d_2.Q(changedBits or 1)
                android.support.v4.media.session.b_2.d(
                    fragment,
                    index,
                    receiver as K.v_2,
                    modifier as h0.a_2,
                    composer,
                    incoming
                )
            }

            else -> androidx.compose.ui.viewinterop.a_2.a(
                modifier as (Any?) -> Any?,
                fragment as l0.q_2,
                receiver as (Any?) -> Any?,
                composer,
                Z.d_2.Q(index or 1),
                changedBits
            )
        }
    }
}
