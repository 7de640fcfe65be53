/*
 * Watches the name field of the edit dialog and, after each edit, enables its save button only if
 * the text is not blank.
 */
package home

import android.text.Editable
import android.text.TextWatcher
import text.transcription.audio.transcribe.databinding.EditDialogBinding
import text.transcription.audio.transcribe.ui.home.HomeFragment

/** Save in the name dialog is offered only while the name has some text. */
class CategoryNameWatcher(private val binding: EditDialogBinding, private val fragment: HomeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // isNullOrBlank treats text of only spaces as empty, so a name of three spaces keeps save
        // disabled. The button's state before the first edit is not set here.
        binding.btnSave.isEnabled = !s.isNullOrBlank()
    }
}
