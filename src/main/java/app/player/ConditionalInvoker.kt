/*
 * Defers one of two actions until invoked. Kind 0 writes count into a state holder, passes the
 * value read back to a callback and returns Unit. Kind 1 builds an array of count serial
 * descriptors from a prefix and a list of names.
 */
package app.player

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.descriptors.SerialDescriptor

class ConditionalInvoker private constructor(
    val kind: Int,
    val count: Int,
    val payload: Any,
    val callback: Any,
) : Lambda<Any?>(0), () -> Any? {

    // Sets the state to the count, then passes the state's value to the callback.
    constructor(state: Z.Y_2<Int>, count: Int, callback: (Int) -> Unit) :
        this(0, count, state, callback)

    // Builds one serial descriptor per element name, each named "<prefix>.<element name>".
    constructor(count: Int, prefix: String, names: Kb.t_2) :
        this(1, count, prefix, names)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = payload as Z.Y_2<Int>
                state.value = count

                @Suppress("UNCHECKED_CAST")
                val callback = callback as (Int) -> Unit
                callback(state.value)

                return Unit
            }

            else -> {
                // The array has exactly count slots, and the loop fills all of them; count 0
                // returns an empty array.
                val descriptors = arrayOfNulls<SerialDescriptor>(count)
                val names = callback as Kb.t_2
                // Every index below count is read from names.e, so count must not exceed its size.
                // Prefix "Mode" with names A and B gives "Mode.A" and "Mode.B".
                for (i in 0 until count) {
                    descriptors[i] = f8.b_2.l(
                        "${payload as String}.${names.e[i]}",
                        Ib.k_2.e,
                        arrayOf(),
                        Ib.i.a
                    )
                }
                return descriptors
            }
        }
    }
}
