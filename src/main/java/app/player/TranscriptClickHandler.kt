/*
 * Maps a numbered click kind from TranscriptFragment to view-model updates, navigation or activity
 * launches, reading and writing state on the fragment's recordingViewModel and
 * transcriptViewModel. Kinds 0 and 7 and the fallback branch share one exit path. If a recording
 * is marked loading, the flag is cleared, state is reset and the app navigates to the destination
 * built by NullStateFactory. Otherwise state is reset and the back stack is popped. Kinds 4, 6 and
 * 9 open OnBoardingMainActivity with the same fromCardView extra, then hide the popup that led
 * there. Kind 3, and any kind above 9 or below 0, falls to the else branch.
 */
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
                // Loading path: the flag is cleared and state reset before leaving through
                // NullStateFactory's destination instead of popping back.
                if (fragment.recordingViewModel.isLoading) {
                    fragment.recordingViewModel.isLoading = false
                    fragment.recordingViewModel.resetState()
                    NavigationUtils.navigate(fragment, NullStateFactory.createNullState(StateHolder.Companion))
                } else {
                    fragment.recordingViewModel.resetState()
                    // resetState runs before navigateUp, so the view-model state is cleared before
                    // the previous destination in the fragment's nav graph is shown.
                    fragment.findNavController().navigateUp()
                }
            }
            1 -> {
                // Fall back to the original text when the edited transcript is empty, a placeholder or unchanged
                if (fragment.transcriptViewModel.transcriptText.length == 0 ||
                    fragment.transcriptViewModel.transcriptText == "No transcript available" ||
                    fragment.transcriptViewModel.transcriptText == fragment.transcriptViewModel.originalText
                ) {
                    fragment.recordingViewModel.sourceText = fragment.transcriptViewModel.originalText
                } else {
                    // Every "<noise>" marker is removed, so "Hi <noise>there" becomes "Hi there";
                    // the fallback branch above passes originalText untouched.
                    fragment.recordingViewModel.sourceText = fragment.transcriptViewModel.transcriptText.replace("<noise>", "")
                }
                // sourceText is written before navigating, and the AI Magic destination gets the
                // transcript id as its argument.
                NavigationUtils.navigate(fragment, AiMagicAction(fragment.transcriptViewModel.transcriptId))
            }
            2 -> {
                // Copies uiState with isEnabled false, closing the feedback dialog that
                // TranscriptMenuActions kind 2 opens; assigning a new value is what makes the
                // state change visible to readers of uiState.
                fragment.recordingViewModel.uiState.value = fragment.recordingViewModel.uiState.value.copy(isEnabled = false)
            }
            4 -> {
                val intent = Intent(fragment.requireActivity(), OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                fragment.startActivity(intent)
                // After launching onboarding the premium popup flag is cleared; kind 5 clears the
                // same flag without launching anything.
                fragment.transcriptViewModel.setShowPremiumPopupState(false)
            }
            5 -> {
                fragment.transcriptViewModel.setShowPremiumPopupState(false)
            }
            6 -> {
                val intent = Intent(fragment.requireActivity(), OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                fragment.startActivity(intent)
                fragment.transcriptViewModel.setFavouritePremiumPopupVisible(false)
            }
            7 -> {
                // Dismisses the favourite popup, then leaves the screen by the same
                // loading-or-back path as kind 0.
                fragment.transcriptViewModel.setFavouritePremiumPopupVisible(false)
                fragment.recordingViewModel.resetState()
                if (fragment.recordingViewModel.isLoading) {
                    fragment.recordingViewModel.isLoading = false
                    fragment.recordingViewModel.resetState()
                    NavigationUtils.navigate(fragment, NullStateFactory.createNullState(StateHolder.Companion))
                } else {
                    fragment.recordingViewModel.resetState()
                    fragment.findNavController().navigateUp()
                }
            }
            8 -> {
                // Hides the duration premium popup and also closes search.
                fragment.transcriptViewModel.setDurationPremiumPopupVisible(false)
                fragment.transcriptViewModel.setSearchVisible(false)
            }
            9 -> {
                val intent = Intent(fragment.requireActivity(), OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                fragment.startActivity(intent)
                // Same onboarding launch as kinds 4 and 6, but clears the highlighted flag instead
                // of a popup flag.
                fragment.transcriptViewModel.setHighlighted(false)
            }
            else -> {
                // Fallback, also reached by kind 3: clears the highlighted flag, then exits like
                // kind 0.
                fragment.transcriptViewModel.setHighlighted(false)
                fragment.recordingViewModel.resetState()
                if (fragment.recordingViewModel.isLoading) {
                    fragment.recordingViewModel.isLoading = false
                    fragment.recordingViewModel.resetState()
                    NavigationUtils.navigate(fragment, NullStateFactory.createNullState(StateHolder.Companion))
                } else {
                    fragment.recordingViewModel.resetState()
                    fragment.findNavController().navigateUp()
                }
            }
        }
        return Unit
    }
}
