/*
 * Turns a tap on the transcript screen into a clipboard copy or a plain-text share of the view
 * model's text. The action is a Function0, so it can be passed straight in as a click callback.
 * The kind fixed at construction picks copy or share on every call. When selectionState.f() is 0
 * the text comes from currentText, otherwise from searchQuery.
 */
package app.player

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import logging.ErrorLogger
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/** Copies ([kind] 0) or shares (any other kind) the text of the selected transcript tab. */
class CopyShareAction(
    val fragment: TranscriptFragment,
    val selectionState: Z.d0_2,
    val kind: Int
) : Function0<Unit> {

    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                // Copying has no try block, so an exception from the clipboard service reaches the
                // caller. The two branches differ only in the clip label and the source text.
                if (selectionState.f() == 0) {
                    val clipboardManager = fragment.U().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(fragment.V().getString(R.string.transcript), Cb.n_2.E0(fragment.transcriptViewModel.currentText, "<noise>", ""))
                    clipboardManager.setPrimaryClip(clip)
                } else {
                    val clipboardManager = fragment.U().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(fragment.V().getString(R.string.ai_magic), Cb.n_2.E0(fragment.transcriptViewModel.searchQuery, "<noise>", ""))
                    clipboardManager.setPrimaryClip(clip)
                }
            }
            else -> {
                try {
                    if (selectionState.f() == 0) {
                        // The chosen text and the application package id fill the share_text
                        // format resource.
                        val shareText = fragment.V().getString(R.string.share_text, fragment.transcriptViewModel.currentText, "text.transcription.audio.transcribe")
                        val intent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, shareText)
                            type = "text/plain"
                        }
                        // A null title leaves the chooser with the system's default heading.
                        fragment.Z(Intent.createChooser(intent, null))
                    } else {
                        val shareText = fragment.V().getString(R.string.share_text, fragment.transcriptViewModel.searchQuery, "text.transcription.audio.transcribe")
                        val intent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, shareText)
                            type = "text/plain"
                        }
                        fragment.Z(Intent.createChooser(intent, null))
                    }

                } catch (e: Exception) {
                    // Any exception from building or starting the share is reported to ErrorLogger
                    // and printed, then swallowed, so invoke still returns normally.
                    ErrorLogger.log(e)
                    e.printStackTrace()
                }
            }
        }
    }
}
