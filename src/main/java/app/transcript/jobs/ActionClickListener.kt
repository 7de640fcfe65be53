/*
 * Handles a click according to its action code: 0 marks the view model as submitting and leaves
 * the dialog open, and any other code cancels the activity's dialog, printing any exception.
 */
package app.transcript.jobs

import android.view.View
import text.transcription.audio.transcribe.ui.main.MainActivity

class ActionClickListener(
    val activity: MainActivity, val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.viewModel.setSubmitting(true)
                return
            }
            else -> {
                try {
                    activity.dialog.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
