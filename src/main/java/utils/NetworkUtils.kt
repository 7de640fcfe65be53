/*
 * Holds at most one progress dialog for the whole process; showing a new one first dismisses the
 * previous one.
 */
package utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The progress dialog a screen shows while it waits for the server. */
object NetworkUtils {
    private var progress: Dialog? = null

    fun showProgress(context: Context, cancelable: Boolean) {
        hideProgress()
        progress = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(cancelable)
            show()
        }
    }

    fun hideProgress() {
        // Only a dialog that is showing is dismissed, but the reference is dropped either way.
        progress?.takeIf { it.isShowing }?.dismiss()
        progress = null
    }
}
