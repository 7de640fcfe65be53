/*
 * Kind 0 shows the dialog and returns a G_2 built from it with 7. Other kinds call state.d only
 * while state.e.a is true, and return Unit.
 */
package app.ui.compose

import android.app.Dialog
import Bc.G_2
import Z.H_2

class DialogCallback(val state: k1.u_2, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> p.run {
            this as H_2
            // This assignment compiles only because k1.u_2 is a Dialog subtype.
            val dialog: Dialog = state
            dialog.show()
            G_2(dialog, 7)
        }
        else -> p.run {
            this as e.z_2
            if (state.e.a) {
                state.d.invoke()
            }
            Unit
        }
    }
}
