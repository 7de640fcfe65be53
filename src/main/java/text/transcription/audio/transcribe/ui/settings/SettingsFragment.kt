/*
 * Hosts the settings screen as a Compose view and keeps it in step with stored preferences and the
 * shared recording state. On each resume it copies the notification, backup and language values
 * from preferences into the settings view model and applies the saved locale. It then handles any
 * pending recording held by the activity-scoped recording view model. A recording of 30 MB or less
 * is measured, saved as a transcript and followed by navigation to the save screen, while a larger
 * one is discarded with a toast. The Hilt component, context wrapper and view-model factory are
 * built on attach, so injection and view-model lookup use the wrapped context.
 */
package text.transcription.audio.transcribe.ui.settings

import app.dispatch.NavigationUtils
import app.language.LanguageAdapter
import app.settings.ui.SaveRecordingDirections
import app.settings.ui.SettingsCallbackLambda
import app.settings.ui.SettingsDetailViewModel
import app.settings.ui.SettingsFragmentInjector
import app.settings.ui.SettingsFragmentContent
import app.transcript.jobs.TranscriptViewModel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale
import java.util.UUID
import timber.log.Timber

import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity

/**
 * Implements GeneratedComponentManager so injection code can reach the fragment component through
 * generatedComponent().
 */
class SettingsFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * settingsViewModel is scoped to this fragment, while recordingViewModel is shared with the
     * host activity, so a recordedFile set on another screen of the same activity is seen in
     * onResume.
     */
    val settingsViewModel: SettingsDetailViewModel by viewModels()
    val recordingViewModel: TranscriptViewModel by activityViewModels()
    fun viewModel() = settingsViewModel
    fun recordingViewModel() = recordingViewModel
    /**
     * The dialog is built on first access and bound to requireContext(), so it must not be touched
     * before the fragment is attached.
     */
    val languageDialog: BottomSheetDialog by lazy { BottomSheetDialog(requireContext()) }

    var adapter: LanguageAdapter? = null
    lateinit var sharedPreferences: SharedPreferences

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The wrapper and component are kept across attaches, so this check fails when a second
        // attach brings a different activity than the one the stored componentContext belongs to.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        inject()
    }

    private fun inject() {
        // Both onAttach overloads call this method, and the injected flag limits it to one run per
        // instance; the cast goes through generatedComponent(), which builds the component on
        // first use.
        if (!injected) {
            injected = true
            (generatedComponent() as SettingsFragmentInjector)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        inject()
    }

    var componentContext: ContextWrapper? = null
    var contextFixDisabled: Boolean = false

    /**
     * When the fragment has no base context, this returns null unless the context fix is disabled;
     * otherwise it returns the Hilt wrapper instead of the raw context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        ensureContextWrapper()
        return componentContext
    }

    /**
     * Wraps the default factory so view models declared with viewModels() and activityViewModels()
     * are created through Hilt's fragment factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun ensureContextWrapper() {
        // The wrapper is built only once, and later attaches reuse it; contextFixDisabled is read
        // from the same base context at that moment.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is the same preferences file name that SplashActivity opens.
        sharedPreferences = requireActivity().getSharedPreferences("text.transcription.audio.transcribe", Context.MODE_PRIVATE)
        requireActivity().window.statusBarColor = ContextCompat.getColor(
            requireContext(),
            R.color.bg_color
        )
        return ComposeView(requireContext()).apply {
            setTransitionGroup(true)
            // Ties disposal of the composition to the fragment's view lifecycle, so the
            // composition ends when the view is destroyed even if the fragment stays alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SettingsFragmentContent(this@SettingsFragment, this@apply)
            }
        }
    }

    /**
     * Clones the inflater with a Hilt context wrapper, so views inflated for this fragment resolve
     * against the fragment's component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Below API 33 there is no notification permission to ask for
        val notificationsGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        // The permission result is written first, so the read below returns that value and never
        // the default true.
        settingsViewModel.store.preferences.edit()
            .putBoolean("NOTIFICATION_STATUS", notificationsGranted)
            .apply()

        val notificationStatus = settingsViewModel.store.preferences.getBoolean("NOTIFICATION_STATUS", true)
        settingsViewModel.uiState.value =
            settingsViewModel.uiState.value.copy(notificationStatus = notificationStatus)
        settingsViewModel.store.preferences.edit()
            .putBoolean("NOTIFICATION_STATUS", notificationStatus)
            .apply()

        // The backup flag defaults to false and is written back, so the key exists from the first
        // resume onward.
        val backupStatus = settingsViewModel.store.preferences.getBoolean("BACKUP_STATUS", false)
        settingsViewModel.uiState.value =
            settingsViewModel.uiState.value.copy(backupStatus = backupStatus)
        settingsViewModel.store.preferences.edit()
            .putBoolean("BACKUP_STATUS", backupStatus)
            .apply()

        // English is the default when nothing is stored, and a null from getString becomes an
        // empty name.
        val languageName =
            settingsViewModel.store.preferences.getString("SELECTED_LANGUAGE_NAME", "English") ?: ""
        settingsViewModel.uiState.value =
            settingsViewModel.uiState.value.copy(selectedLanguageName = languageName)

        // Set the new locale
        Locale.setDefault(Locale(settingsViewModel.store.getSelectedLanguage() ?: ""))
        // The same selected language is applied to the process default, to the resources
        // configuration and, on API 33+, to AppCompat's application locales; a null selection
        // becomes an empty tag.
        val config = resources.configuration
        config.setLocale(Locale(settingsViewModel.store.getSelectedLanguage() ?: ""))
        resources.updateConfiguration(config, resources.displayMetrics)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(settingsViewModel.store.getSelectedLanguage() ?: "")
            )
        }
        // A recordedFile left in the shared view model is handled each time this screen resumes,
        // either by rejecting it or by saving it.
        if (recordingViewModel.recordedFile != null) {
            //check if file size is greater than 30 MB
            if ((recordingViewModel.recordedFile?.length() ?: 0L) / 1024 > 30 * 1024) {
                // length()/1024 gives whole KiB, which is compared with 30720. A 31,457,281-byte
                // file gives 30720 and is accepted, while a 31,458,304-byte file gives 30721 and
                // lands here.
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.file_size_max),
                    Toast.LENGTH_SHORT
                ).show()
                recordingViewModel.removeRecordingFile()
            } else {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(recordingViewModel.recordedFile?.absolutePath)
                // The duration is read from the file's metadata in milliseconds; an absent key
                // gives 0.
                val durationMillis =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                retriever.release()
                println("Audio Duration: $durationMillis milliseconds")
                Timber.d("On save clicked")
                // The same id goes to saveTranscript and to the navigation arguments, so the save
                // screen refers to the transcript just stored.
                val id = UUID.randomUUID().toString()
                // The title is formatted from R.string.file_no with the store's transcript count.
                // System.currentTimeMillis() is called separately here and for navigation, so the
                // two timestamps can differ slightly.
                recordingViewModel.saveTranscript(
                    id,
                    requireContext().getString(
                        R.string.file_no,
                        (settingsViewModel.store.getTranscriptCount()).toString()
                    ),
                    (recordingViewModel.recordedFile?.name ?: "").toString(),
                    (recordingViewModel.recordedFile?.absolutePath ?: "").toString(),
                    System.currentTimeMillis(),
                    durationMillis.toLong()
                )
                NavigationUtils.navigate(
                    this,
                    SaveRecordingDirections(
                        duration = durationMillis.toLong(),
                        currentTimeMillis = System.currentTimeMillis(),
                        id = id,
                        recordedFilePath = (recordingViewModel.recordedFile?.absolutePath
                            ?: "").toString(),
                        recordedFileName = (recordingViewModel.recordedFile?.name ?: "").toString()
                    )
                )
            }
        }
        // The as? cast skips this call when the host activity is not MainActivity.
        if (!recordingViewModel.uiState.value.isPro) {
            (activity as? MainActivity)?.showBottomBar()
        }
    }

    /**
     * If access is already granted, the file is marked selected. If the system says a rationale is
     * due, only the rationale dialog is shown. Otherwise the system request is launched, and its
     * answer arrives in permissionLauncher.
     */
    fun requestRecordPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            recordingViewModel.setFileSelected(true)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO)) {
            settingsViewModel.setRationaleDialogVisible(true)
        } else permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is bound to viewLifecycleOwner, so it is removed with the view; each back
        // press passes this fragment, the code 3 and the callback to SettingsCallbackLambda.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            SettingsCallbackLambda(this@SettingsFragment, 3).invoke(this)
        }
    }

    /**
     * The launcher is registered in a property initializer, during construction, which meets the
     * rule that registerForActivityResult runs before the fragment is created. The rationale
     * dialog is hidden for any result, and only a grant marks the file selected.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            settingsViewModel.setRationaleDialogVisible(false)
            if (isGranted) {
                recordingViewModel.setFileSelected(true)
            }
        }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile field is read without the lock, then checked again
        // inside componentLock, so only one FragmentComponentManager is created even when threads
        // race.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected: Boolean = false

    companion object {
        // The recorder starts once the microphone is granted; the request is answered here
        fun startTranscription(fragment: SettingsFragment) {
            // The submitting flag is cleared before the request, so it is reset whichever of the
            // three permission paths follows.
            fragment.recordingViewModel.setSubmitting(false)
            fragment.requestRecordPermission()
        }
    }
}
