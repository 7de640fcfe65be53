package app.player

import android.content.Intent
import androidx.navigation.fragment.findNavController
import app.dispatch.NavigationUtils
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * Single click target for TranscriptFragment, where kind picks the action. Every kind returns Unit.
 */
class TranscriptClickHandler(
    private val fragment: TranscriptFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val b = fragment
                // The flag is cleared before navigating, so the next back press with the same view
                // model takes the navigateUp branch instead.
                if (b.recordingViewModel.isLoading) {
                    b.recordingViewModel.isLoading = false
                    b.recordingViewModel.resetState()
                    NavigationUtils.navigate(b, NullStateFactory.createNullState(StateHolder.Companion))
                } else {
                    b.recordingViewModel.resetState()
                    b.findNavController().navigateUp()
                }
            }
            1 -> {
                val b = fragment
                // Fall back to the original text when the edited transcript is empty, a placeholder or unchanged
                if (b.transcriptViewModel.transcriptText.length == 0 ||
                    b.transcriptViewModel.transcriptText == "No transcript available" ||
                    b.transcriptViewModel.transcriptText == b.transcriptViewModel.originalText
                ) {
                    b.recordingViewModel.sourceText = b.transcriptViewModel.originalText
                } else {
                    // Only edited text reaches here. Every literal "<noise>" marker is removed, so
                    // "hi <noise>there" becomes "hi there".
                    b.recordingViewModel.sourceText = b.transcriptViewModel.transcriptText.replace("<noise>", "")
                }
                // sourceText is assigned in both branches before navigating, and the action itself
                // carries only the transcript id.
                NavigationUtils.navigate(b, AiMagicAction(b.transcriptViewModel.transcriptId))
            }
            2 -> {
                val b = fragment
                b.recordingViewModel.uiState.value = b.recordingViewModel.uiState.value.copy(isEnabled = false)
            }
            4 -> {
                val b = fragment
                // Kinds 4, 6 and 9 start OnBoardingMainActivity with the same "fromCardView"
                // extra, then each clears a different UI flag.
                val intent = Intent(b.requireActivity(), OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                b.startActivity(intent)
                b.transcriptViewModel.setShowPremiumPopupState(false)
            }
            5 -> {
                val b = fragment
                b.transcriptViewModel.setShowPremiumPopupState(false)
            }
            6 -> {
                val b = fragment
                val intent = Intent(b.requireActivity(), OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                b.startActivity(intent)
                b.transcriptViewModel.setShowHints(false)
            }
            // This is the same back handling as kind 0, run after hints are hidden.
            7 -> {
                val b = fragment
                b.transcriptViewModel.setShowHints(false)
                b.recordingViewModel.resetState()
                if (b.recordingViewModel.isLoading) {
                    b.recordingViewModel.isLoading = false
                    b.recordingViewModel.resetState()
                    NavigationUtils.navigate(b, NullStateFactory.createNullState(StateHolder.Companion))
                } else {
                    b.recordingViewModel.resetState()
                    b.findNavController().navigateUp()
                }
            }
            8 -> {
                val b = fragment
                b.transcriptViewModel.setShowTimestamps(false)
                b.transcriptViewModel.setSearchVisible(false)
            }
            9 -> {
                val b = fragment
                val intent = Intent(b.requireActivity(), OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                b.startActivity(intent)
                b.transcriptViewModel.setHighlighted(false)
            }
            else -> {
                val b = fragment
                b.transcriptViewModel.setHighlighted(false)
                b.recordingViewModel.resetState()
                if (b.recordingViewModel.isLoading) {
                    b.recordingViewModel.isLoading = false
                    b.recordingViewModel.resetState()
                    NavigationUtils.navigate(b, NullStateFactory.createNullState(StateHolder.Companion))
                } else {
                    b.recordingViewModel.resetState()
                    b.findNavController().navigateUp()
                }
            }
        }
        return Unit
    }
}
