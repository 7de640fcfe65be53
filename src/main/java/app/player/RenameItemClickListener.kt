package app.player

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.databinding.RenameDialogBinding
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * The rename dialog's OK button; kind picks the screen. Kind 0: the transcript screen saves the typed
 * title on its row, and the row's flow shows it.
 */
class RenameItemClickListener(
    private val binding: Any,
    private val owner: Any,
    private val uuid: String,
    private val dialog: DialogInterface,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val title = (binding as RenameDialogBinding).input.text.toString()
                val viewModel = (owner as TranscriptFragment).transcriptViewModel
                viewModel.viewModelScope.launch(block = SaveTranscriptCoroutine(viewModel, uuid, title))
                dialog.dismiss()
            }
        }
    }
}
