/*
 * Click listener that closes its dialog, whatever kind or view it is given.
 */
package app.player

import android.app.Dialog
import android.view.View

/** A dialog's cancel button: every kind only dismisses the dialog. */
class DismissDialogClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
