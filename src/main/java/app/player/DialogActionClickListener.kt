/*
 * Handles a dialog's confirm click by kind: kind 2 starts a transactional delete of the transcript
 * and closes the dialog, and any other kind leaves it open.
 */
package app.player

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import app.database.DeleteTranscriptCallable
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.home.HomeFragment

/** Confirm button of a transcript dialog; kind 2 deletes a row of the home list. */
class DialogActionClickListener(
    private val fragment: Any,
    private val transcriptId: String,
    private val dialog: Dialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val viewModel = (fragment as HomeFragment).settingsViewModel()
                val dao = viewModel.repository.transcriptDao
                // Launched in the view model's scope, so the delete keeps running after the dialog
                // closes; dismiss does not wait for it.
                viewModel.viewModelScope.launch { CoroutinesRoom.execute(dao.db, true, DeleteTranscriptCallable(dao, transcriptId)) }
                dialog.dismiss()
            }
        }
    }
}
