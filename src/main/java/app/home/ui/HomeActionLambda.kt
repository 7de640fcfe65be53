/*
 * Maps an integer action code to one home-screen response, run as a no-argument function. The
 * responses are opening this app's system details settings, launching the onboarding activity with
 * a card-view extra, or launching nothing. Every branch ends by clearing one flag on the
 * fragment's settings view model. Code 8 and the else branch also clear the transcript selection.
 */
package app.home.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import text.transcription.audio.transcribe.ui.home.HomeFragment
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity

/**
 * actionType picks the branch. Any value outside 2..9 falls to else, which hides the size premium
 * popup and clears the selection.
 */
class HomeActionLambda(val fragment: HomeFragment, val actionType: Int) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            2 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package-scheme URI built from the activity's package name points the
                    // details screen at this app. requireActivity throws if the fragment is not
                    // attached.
                    data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                }
                fragment.startActivity(intent)
                // The flag is cleared only after startActivity has been called, so the rationale
                // stays up if the launch throws.
                fragment.settingsViewModel().setPermissionRationaleVisible(false)
            }
            3 -> {
                val intent = Intent(fragment.requireContext(), OnBoardingMainActivity::class.java).apply {
                    // Key and value are both the literal fromCardView. Codes 5, 7 and 9 send the
                    // same extra.
                    putExtra("fromCardView", "fromCardView")
                }
                fragment.startActivity(intent)
                fragment.settingsViewModel().setTertiaryFlag(false)
            }
            // Clears the same flag as code 3 but launches nothing.
            4 -> fragment.settingsViewModel().setTertiaryFlag(false)
            5 -> {
                // Only this launch branch records in prefs that onboarding was opened from the
                // card, and it does so before the activity starts.
                fragment.settingsViewModel().prefs.setOpenedOnboardingFromCard(true)
                val intent = Intent(fragment.requireContext(), OnBoardingMainActivity::class.java).apply {
                    putExtra("fromCardView", "fromCardView")
                }
                fragment.startActivity(intent)
                fragment.settingsViewModel().setSecondaryFlag(false)
            }
            // Clears the same flag as code 5 without launching.
            6 -> fragment.settingsViewModel().setSecondaryFlag(false)
            7 -> {
                val intent = Intent(fragment.requireContext(), OnBoardingMainActivity::class.java).apply {
                    putExtra("fromCardView", "fromCardView")
                }
                fragment.startActivity(intent)
                fragment.settingsViewModel().setDurationPremiumPopupVisible(false)
            }
            8 -> {
                // Unlike code 7, this also drops the transcript selection.
                fragment.settingsViewModel().setDurationPremiumPopupVisible(false)
                fragment.transcriptViewModel().clearSelection()
            }
            9 -> {
                val intent = Intent(fragment.requireContext(), OnBoardingMainActivity::class.java).apply {
                    putExtra("fromCardView", "fromCardView")
                }
                fragment.startActivity(intent)
                fragment.settingsViewModel().setSizePremiumPopupVisible(false)
            }
            else -> {
                fragment.settingsViewModel().setSizePremiumPopupVisible(false)
                fragment.transcriptViewModel().clearSelection()
            }
        }
    }
}
