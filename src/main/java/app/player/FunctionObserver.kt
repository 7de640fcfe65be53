/*
 * Adapts a function into a lifecycle Observer that hands each changed value straight to it,
 * exposing the same function as its delegate.
 */
package app.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    @JvmField val variant: Int,
    @JvmField val function: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*>
        = this.function

    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        var result = false
        // Any Observer that is also a FunctionAdapter counts as equal when its delegate equals
        // this function, whatever the variant.
        if (other is Observer<*> && other is FunctionAdapter) {
            result = this.function == other.functionDelegate
        }
        return result
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }
}
