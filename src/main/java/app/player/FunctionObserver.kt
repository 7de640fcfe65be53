package app.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    @JvmField val variant: Int,
    @JvmField val to: (Any?) -> Any?
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*>
        = this.to

    override fun onChanged(value: Any?) {
        this.to.invoke(value)
    }

    /**
     * Equality ignores variant and depends only on the wrapped function. It matches any Observer
     * that is also a FunctionAdapter, and hashCode is consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is Observer<*> && other is FunctionAdapter) {
            result = this.to == other.functionDelegate
        }
        return result
    }

    override fun hashCode(): Int {
        return this.to.hashCode()
    }
}
