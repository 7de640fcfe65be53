/*
 * Runs one of four no-argument actions for the text transform screen, picked by kind: copy the
 * result, go back, open the onboarding screen, or just close the premium dialog.
 * TransformContentLambda builds kinds 1 and 2 for the result dialog and kinds 3 and 4 for the
 * premium dialog.
 */
package texttransform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.navigation.fragment.findNavController
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import text.transcription.audio.transcribe.ui.texttransform.TextTransformFragment

/**
 * The action is chosen by kind. Each returns Unit.
 */
class TransformActionLambda(private val fragment: TextTransformFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            1 -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Every "<noise>" marker is removed from the copied text, so "a<noise>b" lands on
                // the clipboard as "ab"; the view model's text itself is left as it was.
                val clip = ClipData.newPlainText(
                    "Transformed Text",
                    fragment.viewModel.transformedText.replace("<noise>", "")
                )
                clipboard.setPrimaryClip(clip)
                Unit
            }
            2 -> {
                // Back first hides a visible result. Only when no result is showing is the nav
                // controller's popBackStack() called.
                if (fragment.viewModel.state.value.showResult) {
                    fragment.viewModel.setResultVisible(false)
                } else {
                    fragment.findNavController().popBackStack()
                }
                Unit
            }
            3 -> {
                val action = Intent(
                    fragment.requireActivity(),
                    OnBoardingMainActivity::class.java
                )
                action.putExtra("fromCardView", "fromCardView")
                fragment.startActivity(action)
                // The premium dialog is closed right after the activity is started, so it is no
                // longer showing when the user comes back.
                fragment.viewModel.setPremiumDialogVisible(false)
                Unit
            }
            else -> {
                fragment.viewModel.setPremiumDialogVisible(false)
                Unit
            }
        }
    }
}
