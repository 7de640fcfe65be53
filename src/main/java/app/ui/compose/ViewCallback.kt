/*
 * Kind 0 reads coordinates from I0.r_2.F() and gives them to owner.m; a null result throws at the
 * !!. Kind 1 sets the popup content size and then calls owner.n(). Any other kind treats the
 * argument as an action and runs it on the owner view's handler thread.
 */
package app.ui.compose

import android.os.Looper
import android.view.View

class ViewCallback(val owner: k1.w_2, val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.also {
            val coordinates = (it as I0.r_2).F()
            owner.m(coordinates!!)
        }.let { Unit }
        1 -> p1.also {
            val size = g1.j_2((it as g1.j_2).a)
            owner.setPopupContentSize_fhxjrPA(size)
            owner.n()
        }.let { Unit }
        else -> p1.also { action ->
            (action as () -> Any?).let { capturedAction ->
                (owner as View).let { view ->
                    if (view.handler?.looper == Looper.myLooper()) {
                        // This branch also runs when the view has no handler and the current
                        // thread has no Looper, because both sides are then null.
                        capturedAction.invoke()
                    } else {
                        // If the view has no handler but the current thread has a Looper, the
                        // comparison fails and the safe call posts nothing, so the action is
                        // dropped.
                        view.handler?.post(L0.y_2(capturedAction, 3))
                    }
                }
            }
        }.let { Unit }
    }
}
