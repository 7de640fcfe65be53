/*
 * Maps each settings action id to one fixed side effect. The effect is one of: editing the
 * settings preferences, moving through the NavController, launching an activity or a system
 * settings screen, changing a dialog or request flag in the fragment's view model, or building the
 * language bottom sheet. Every branch acts through the fragment passed in, so branches that call
 * requireContext, requireActivity or viewLifecycleOwner need it attached with a view. The language
 * sheet (15) ties together SettingsCallbackLambda ids 2, 4 and 5: item clicks mark a pending
 * choice, the observer refreshes the adapter, and the save button writes the choice to
 * preferences.
 */
package app.settings.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import text.transcription.audio.transcribe.databinding.LanguageBottomSheetBinding
import app.language.ClickDispatcher
import app.language.LanguageAdapter
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.languageset.SetLanguageActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.PrivacyAndTerms
import text.transcription.audio.transcribe.ui.settings.SettingsFragment
import timber.log.Timber

/**
 * Each settings action as a zero-argument callback, chosen by actionId. Any id not listed below,
 * such as 16, opens the language screen. Every branch returns Unit.
 */
class SettingsActionLambda(
    val fragment: SettingsFragment,
    val actionId: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (actionId) {
            // IS_SKIPPED is cleared before navigating, so the login screen is reached with the
            // skip flag reset. apply updates the in-memory preferences at once and writes to disk
            // later.
            1 -> {
                val editor = fragment.viewModel().settings.prefs.edit()
                editor.putBoolean("IS_SKIPPED", false)
                editor.apply()
                fragment.findNavController().navigate(R.id.loginFragment)
                return Unit
            }
            2 -> {
                // The market: URI opens the app's page in a store app. If no app handles it, the
                // https page is tried instead, and a failure there is not caught.
                try {
                    fragment.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=text.transcription.audio.transcribe")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    fragment.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=text.transcription.audio.transcribe")
                        )
                    )
                }
                return Unit
            }
            3 -> {
                // Goes back one destination on the fragment's NavController.
                fragment.findNavController().navigateUp()
                return Unit
            }
            4 -> {
                // The transcript flag is written before the onboarding Intent is built.
                // File-selected is cleared only after startActivity returns.
                fragment.viewModel().settings.setTranscriptFlag(true)
                // The fromCardView extra carries its own key as its value; 6 and 14 build the same
                // Intent.
                val intent = Intent(
                    fragment.requireContext(),
                    OnBoardingMainActivity::class.java
                )
                intent.putExtra("fromCardView", "fromCardView")
                fragment.startActivity(intent)
                fragment.viewModel().setFileSelected(false)
                return Unit
            }
            5 -> {
                // Closes without launching anything; 4 and 5 are the two LimitDialog buttons.
                fragment.viewModel().setFileSelected(false)
                return Unit
            }
            6 -> {
                // The same launch as 4, but afterwards it closes the premium dialog instead of
                // touching the transcript flag or the file-selected flag.
                val intent = Intent(
                    fragment.requireContext(),
                    OnBoardingMainActivity::class.java
                )
                intent.putExtra("fromCardView", "fromCardView")
                fragment.startActivity(intent)
                fragment.viewModel().setPremiumDialogVisible(false)
                return Unit
            }
            7 -> {
                // Only closes the premium dialog; 6 and 7 are PremiumDialog's two buttons.
                fragment.viewModel().setPremiumDialogVisible(false)
                return Unit
            }
            8 -> {
                try {
                    // SHOW_SPLASH is already written when the launch below runs, so a failed
                    // launch does not undo it. The inner catch only prints launch failures. The
                    // outer catch also reports anything else through Timber.
                    val editor = fragment.viewModel().settings.prefs.edit()
                    editor.putBoolean("SHOW_SPLASH", false)
                    editor.apply()
                    val intent = Intent(
                        fragment.activity,
                        OnBoardingMainActivity::class.java
                    )
                    // The extra key here differs from the fromCardView extra used by 4, 6 and 14.
                    intent.putExtra("changePrefs", "changePrefs")
                    try {
                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    e.printStackTrace()
                }
                return Unit
            }
            9 -> {
                val intent = Intent()
                // Opens the system notification settings screen; NotificationDialog's confirm
                // action leads here.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                // The APP_PACKAGE extra tells the system notification settings screen which app to
                // show. Unlike the other launches, this one goes through
                // fragment.requireActivity().startActivity.
                intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireActivity().packageName)
                fragment.requireActivity().startActivity(intent)
                return Unit
            }
            10 -> {
                // AppSettingsDialog's confirm action in SettingsContentLambda leads here.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // Uri.fromParts builds "package:<name>", which selects this app's page in system
                // app settings. The dialog is hidden after startActivity returns.
                intent.data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                fragment.startActivity(intent)
                fragment.viewModel().setAppSettingsDialogVisible(false)
                return Unit
            }
            11 -> {
                try {
                    // 11 and 12 open the same activity and differ only in the extra: termsofuse
                    // here, privacy in 12. Failures are logged, not rethrown.
                    val intent = Intent(fragment.activity, PrivacyAndTerms::class.java)
                    intent.putExtra("termsofuse", "termsofuse")
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    Timber.e(e)
                    e.printStackTrace()
                }
                return Unit
            }
            12 -> {
                try {
                    val intent = Intent(fragment.activity, PrivacyAndTerms::class.java)
                    intent.putExtra("privacy", "privacy")
                    fragment.startActivity(intent)
                } catch (ex: Exception) {
                    Timber.e(ex)
                    ex.printStackTrace()
                }
                return Unit
            }
            13 -> {
                // Raising notificationRequested makes SettingsContentLambda show
                // NotificationDialog; dismissing that dialog clears the flag again.
                val update = fragment.viewModel().mutableUiState
                update.value = update.value.copy(notificationRequested = true)
                return Unit
            }
            14 -> {
                try {
                    // The same launch as 4 without its state changes, and failures are logged.
                    val intent = Intent(fragment.activity, OnBoardingMainActivity::class.java)
                    intent.putExtra("fromCardView", "fromCardView")
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    Timber.e(e)
                    e.printStackTrace()
                }
                return Unit
            }
            15 -> {
                // Three callbacks work together: 2 saves the pending choice, 4 handles an item
                // click and 5 submits a new list to the adapter.
                val saveLanguage = SettingsCallbackLambda(fragment, 2)
                val layoutInflater = fragment.layoutInflater
                val binding = LanguageBottomSheetBinding.inflate(layoutInflater, null, false)

                val adapter = LanguageAdapter(SettingsCallbackLambda(fragment, 4))
                // The adapter is stored on the fragment so that callback 5 can reach it through
                // fragment.adapter. Each opening creates a new adapter, and the field points at
                // the one from the latest opening.
                fragment.adapter = adapter
                binding.languageList.adapter = adapter
                val languages = fragment.viewModel().languages
                val lifecycleOwner = fragment.viewLifecycleOwner
                val submitLanguages = SettingsCallbackLambda(fragment, 5)
                // Every new value of languages is passed to callback 5, bound to the lifecycle
                // from fragment.viewLifecycleOwner; the observer of a sheet opened before goes.
                languages.removeObservers(lifecycleOwner)
                languages.observe(lifecycleOwner) { submitLanguages.invoke(it) }

                // The save button gets a ClickDispatcher built with id 2, the save callback and
                // the fragment.
                binding.saveButton.setOnClickListener(ClickDispatcher(2, saveLanguage, fragment))

                val sheetBackground = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.dialog_background_bg)
                val bottomSheetLayout = binding.root
                bottomSheetLayout.background = sheetBackground

                // The same languageDialog is reused: its content is replaced on every opening, and
                // its behavior is set before show.
                fragment.languageDialog.setContentView(bottomSheetLayout)
                // With the state expanded and skipCollapsed set, the sheet does not rest in the
                // collapsed state when opened or dragged down.
                fragment.languageDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                fragment.languageDialog.behavior.isFitToContents = true
                fragment.languageDialog.behavior.skipCollapsed = true
                fragment.languageDialog.behavior.maxHeight = -1

                // Stretch the sheet's container to the full height
                val parentView = bottomSheetLayout.parent as? View
                if (parentView != null) {
                    val containerParams = parentView.layoutParams as? CoordinatorLayout.LayoutParams
                    var newParams: CoordinatorLayout.LayoutParams? = null
                    if (containerParams != null) {
                        // This only takes effect when the container's params
                        // are CoordinatorLayout params.
                        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        newParams = containerParams
                    }
                    parentView.layoutParams = newParams
                }

                fragment.languageDialog.show()
                return Unit
            }
            else -> {
                // Reached for 16, the language row passed in by SettingsContentLambda.
                // fromSettings is a boolean extra, unlike the string extras above.
                val intent = Intent(
                    fragment.requireContext(),
                    SetLanguageActivity::class.java
                )
                intent.putExtra("fromSettings", true)
                fragment.startActivity(intent)
                return Unit
            }
        }
    }
}
