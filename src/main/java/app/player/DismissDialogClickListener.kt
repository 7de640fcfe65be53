package app.player

import android.app.Dialog
import android.view.View

/** A dialog's cancel button: closes the dialog. kind tells the dialogs that use it apart. */
class DismissDialogClickListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
