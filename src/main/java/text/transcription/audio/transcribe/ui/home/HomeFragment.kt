/*
 * Hosts the Compose home screen and turns a chosen or recorded audio file into a saved transcript,
 * then navigates to the transcript screen. It also does the Hilt wiring by hand: onAttach and
 * getContext build a wrapped component context, generatedComponent creates one
 * FragmentComponentManager on first use, and the view-model factory and layout inflater both go
 * through that component. onCreateView stores the fromTranscriptScreen argument in the
 * activity-scoped TranscriptViewModel. Each onResume then resets the UI state and reapplies the
 * saved language; if that flag or a selected file is set, it checks the purchase flags and the
 * free-use count before saving. saveRecordedAudio copies the file into app storage, while
 * saveSelectedFileWithMetadata keeps the original path.
 */
package text.transcription.audio.transcribe.ui.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import text.transcription.audio.transcribe.databinding.EditDialogBinding
import home.CategoryNameWatcher
import app.home.ui.HomeFragmentArgs
import home.HomeFragmentInjector
import app.home.ui.HomeScreenContent
import app.home.ui.HomeToTranscriptAction
import app.home.ui.SettingsViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID
import app.dispatch.NavigationUtils
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import app.transcript.jobs.TranscriptViewModel
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import timber.log.Timber

/**
 * Implements GeneratedComponentManager itself, so Hilt component lookups on this fragment go
 * through generatedComponent below.
 */
class HomeFragment : Fragment(), GeneratedComponentManager<Any> {

    private val argsLazy = navArgs<HomeFragmentArgs>()
    /**
     * Set once by inject() and kept for the fragment's life; getContext hands this wrapper out in
     * place of the host context.
     */
    private var componentContext: ContextWrapper? = null
    private var contextFixNeeded = false
    /**
     * Volatile plus componentLock give double-checked creation in generatedComponent, so
     * concurrent callers share one manager.
     */
    @Volatile private var componentHolder: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false
    /**
     * Built through defaultViewModelProviderFactory below and scoped to this fragment.
     * transcriptViewModel is shared with the activity, so its from-transcript flag and selected
     * file outlive this fragment's view.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val transcriptViewModel: TranscriptViewModel by activityViewModels()
    private val navController by lazy { findNavController() }

    /**
     * Assigned in onCreateView and read in onResume, which the fragment lifecycle always runs
     * later.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Registered as a field so it exists before the fragment reaches CREATED, which the Activity
     * Result API requires.
     */
    private val recordPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> }

    /**
     * Deprecated Activity overload. The check rejects a second attach to a different activity,
     * because the wrapper from the first attach would still point at the old one.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val fragmentContextWrapper = componentContext
        Preconditions.checkState(
            fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // inject comes first so getContext has its wrapper from this point on.
        inject()
        if (!injected) {
            injected = true
            generatedComponent() as HomeFragmentInjector
        }
    }
    override fun onAttach(context: Context) { super.onAttach(context)
        inject()
        // Both onAttach overloads can run for one attach. The injected flag makes the cast of the component
        // happen only once.
        if (!injected) { injected = true
            generatedComponent() as HomeFragmentInjector
        } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Private preferences that hold the purchase and subscription flags read in onResume.
        sharedPreferences =
            requireActivity().getSharedPreferences("text.transcription.audio.transcribe", Context.MODE_PRIVATE)
        // The activity window's status bar takes the screen background colour each time the view
        // is created.
        val window = requireActivity().window
        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.color_background)
        // The composition is disposed with the view lifecycle, and setTransitionGroup makes the
        // whole view animate as one unit in fragment transitions.
        return ComposeView(requireContext()).apply {
            setTransitionGroup(true)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Stored before composing, so the onResume that follows can see whether the user came
            // back from the transcript screen.
            transcriptViewModel.setFromTranscriptScreen(argsLazy.value.fromTranscriptScreen)
            val uiState = settingsViewModel.uiState
            val recorderState = transcriptViewModel.recorderState
            setContent {
                HomeScreenContent(
                    uiState = uiState,
                    recorderState = recorderState,
                    fragment = this@HomeFragment,
                    onRecordingStart = { startRecording() },
                )
            }
        }


    }

    /**
     * Clones the inflater with the component context so views inflated by this fragment resolve
     * against it.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this))
    }

    override fun onResume() {
        super.onResume()
        // Clears loading and dialog state on every return to the screen. The language name falls
        // back to English when unset and to an empty string if the lookup yields null.
        settingsViewModel.uiState.value=settingsViewModel.uiState.value.copy(isLoading = false, isExitAlertShow = false, showPremiumPopup = false, transcriptList=null, selectedLanguage=   settingsViewModel.prefs.preferences.getString("SELECTED_TRANSCRIPT_LANGUAGE_NAME", "English") ?: "")
        // The list is reloaded after the reset: its first emission can arrive before refresh()
        // returns, and would otherwise be cleared again.
        settingsViewModel.refresh()
        // A null language code becomes an empty tag here. Both the default locale and the resource
        // configuration are updated, so strings loaded afterwards follow the saved language.
        Locale.setDefault(Locale(settingsViewModel.prefs.languageCode()?:""))
        val configuration: Configuration = getResources().configuration
        configuration.setLocale(Locale(settingsViewModel.prefs.languageCode()?:""))
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics())

        // This runs from TIRAMISU on. Below that, only the resource
        // configuration set above applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          val  localeList = LocaleListCompat.forLanguageTags(settingsViewModel.prefs.languageCode() ?: "")
            AppCompatDelegate.setApplicationLocales(localeList)
        }
        // Both entry paths share one gate: a user with none of the three purchase flags set and a
        // used count at or above the free limit gets the tertiary flag instead of a save. Example:
        // usedCount 3 with freeLimit 3 blocks, while usedCount 2 saves.
        if(transcriptViewModel.getFromTranscriptScreen()==true) {
            if (sharedPreferences.getBoolean("purchased", false) == false) {
                if (sharedPreferences.getBoolean("monthlySubscribed", false) == false) {
                    if (sharedPreferences.getBoolean("sixMonthSubscribed", false) == false) {
                        if (settingsViewModel.prefs.usedCount() >= settingsViewModel.prefs.freeLimit()) {
                            settingsViewModel.setTertiaryFlag(true)
                        } else {
                            saveRecordedAudio()
                        }
                    } else {
                        saveRecordedAudio()
                    }
                } else {
                    saveRecordedAudio()
                }
            } else {
                saveRecordedAudio()

            }
        }
        else if (transcriptViewModel.getSelectedFile() != null) {
            if (sharedPreferences.getBoolean("purchased", false) == false) {
                if (sharedPreferences.getBoolean("monthlySubscribed", false) == false) {
                    if (sharedPreferences.getBoolean("sixMonthSubscribed", false) == false) {
                        if (settingsViewModel.prefs.usedCount() >= settingsViewModel.prefs.freeLimit()) {
                            settingsViewModel.setTertiaryFlag(true)
                            finishResumeWithActivity()
                            return


                        }
                        else {
                            saveSelectedFileWithMetadata()
                            finishResumeWithActivity()
                            return

                        }

                    } else {
                        saveSelectedFileWithMetadata()

                    }
                } else {
                    saveSelectedFileWithMetadata()

                }
            } else {
                saveSelectedFileWithMetadata()


            }

        }
        // The bottom bar stays hidden while a recording is in progress.
        if(!transcriptViewModel.recorderState.value.isRecording)
        {
            (activity as? MainActivity)?.showBottomBar()
        }

    }
    /**
     * Repeats the bottom-bar step from the end of onResume for the branches that return early.
     */
    private fun finishResumeWithActivity() {

        if(!transcriptViewModel.recorderState.value.isRecording)
        {
            (activity as? MainActivity)?.showBottomBar()
        }

    }

    /**
     * Unlike saveRecordedAudio, this leaves the file where it is: the saved transcript and the
     * navigation both use the selected file's own path and name, with no copy and no size check.
     */
    private fun saveSelectedFileWithMetadata(){
        val mediaMetadataRetriever = MediaMetadataRetriever()
        // A missing duration tag gives 0. The retriever is released before the transcript is
        // saved; a file it cannot read is not saved, and the user is told.
        val duration = try {
            mediaMetadataRetriever.setDataSource(transcriptViewModel.getSelectedFile()?.absolutePath)
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            Timber.e(e)
            Toast.makeText(requireContext(), getString(R.string.errorFile), Toast.LENGTH_SHORT).show()
            return
        } finally {
            mediaMetadataRetriever.release()
        }
        println("Audio Duration: $duration milliseconds");Timber.d("On save clicked")
        // A fresh random ID links the saved transcript to the screen opened next. The title is the
        // default audio title filled with the current recording number.
        val transcriptId = UUID.randomUUID().toString()
        transcriptViewModel.saveTranscript(transcriptId,requireContext().getString(R.string.default_audio_title, settingsViewModel.prefs.recordingNumber().toString()),
            transcriptViewModel.getSelectedFile()?.name ?: "", transcriptViewModel.getSelectedFile()?.absolutePath ?: "", System.currentTimeMillis(),duration )

        // Navigation carries the same duration and ID but takes a new timestamp of its own.
        NavigationUtils.navigate(this,HomeToTranscriptAction(
            audioDuration = duration,
            audioTimeStamp = System.currentTimeMillis(),
            transcriptId = transcriptId,
            filePath = transcriptViewModel.getSelectedFile()?.absolutePath ?: "",
            fileName = transcriptViewModel.getSelectedFile()?.name ?: ""
        ))

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed with the view. While it is
        // active, back only raises the exit alert and does not leave the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            settingsViewModel.uiState.value = settingsViewModel.uiState.value.copy(isExitAlertShow = true)
        }
    }
    /**
     * The unlocked null test skips the lock once the manager exists. The locked test stops two
     * threads from both creating one.
     */
    override fun generatedComponent(): Any { if (componentHolder == null) { synchronized(componentLock) {
                if (componentHolder == null) { componentHolder = FragmentComponentManager(this) } } }
        return componentHolder!!.generatedComponent()
    }
    /**
     * Wraps the default factory in Hilt's; by viewModels() uses this factory for
     * settingsViewModel.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Give code that holds this fragment the same view-model instances.
     */
    fun settingsViewModel() = settingsViewModel
    fun transcriptViewModel() = transcriptViewModel

    /**
     * Runs its body on the first call only, so the wrapper and the flag come from the host context
     * present at that time.
     */
    private fun inject() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Hand out the wrapped context once the fragment has a host
        return if ((super.getContext() == null) && !contextFixNeeded) null else { inject();componentContext }
    }


    /**
     * Has three outcomes. If the permission is held, recording starts through the view model. If a
     * rationale should be shown, the rationale UI is raised. Otherwise the system permission
     * prompt is launched.
     */
    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            transcriptViewModel.setRecording(true)
        }else if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO)) {
            settingsViewModel.setPermissionRationaleVisible(true)

        } else {
            recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }

    }


     /**
      * Builds a fresh binding and dialog on each call. CategoryNameWatcher gets the binding and
      * this fragment so it can react to edits.
      */
     fun showEditDialog() {
        val binding = EditDialogBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).apply {
            setView(binding.root)
        }.create()

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog)

        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.etCategoryName.addTextChangedListener(CategoryNameWatcher(binding,this))


        // The trimmed category is stored before saveRecordedAudio runs, and the dialog closes only
        // after that call returns.
        binding.btnSave.setOnClickListener {
            val categoryName = binding.etCategoryName.text?.trim().toString()
            transcriptViewModel.setSelectedCategory(categoryName)
            saveRecordedAudio()
            dialog.dismiss()
        }

        dialog . show ()
    }


        /**
         * Copies the selected file into filesDir/audio_recordings under a timestamped name and
         * reads its duration. It then saves a transcript that points at the copy and navigates to
         * it.
         */
        fun saveRecordedAudio() {
            val newDir = File(requireContext().filesDir, "audio_recordings")

            if (!newDir.exists()) { newDir.mkdirs() }

            // Create the destination file directly
            val destinationFile = File(newDir, "audio_${System.currentTimeMillis()}.mp3")
            val mediaMetadataRetriever = MediaMetadataRetriever()

            try {
                // Copy the selected file to the new location
                val inputStream = transcriptViewModel.getSelectedFile()?.let { sourceFile -> FileInputStream(sourceFile) }
                inputStream.use { input ->
                    FileOutputStream(destinationFile).use { output ->
                        input?.copyTo(output,DEFAULT_BUFFER_SIZE)
                    }
                }

                // Duration is read from the copy, not from the source. A failed tag read alone
                // gives 0, but a failure in setDataSource jumps to the outer catch.
                mediaMetadataRetriever.setDataSource(destinationFile.absolutePath)

                val duration = try {
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                } catch (e: Exception) {
                    Timber.e(e, "Error extracting metadata")
                    0L
                }

                println("Audio Duration: $duration milliseconds")
                Timber.d("On save clicked")

                // Size comes from the source file, in whole KB by integer division. Example:
                // 52,429,823 bytes gives 51200, which is not over FILE_SIZE and passes; 52,430,848
                // bytes gives 51202 and is rejected.
                val sizeKB = (transcriptViewModel.getSelectedFile()?.length() ?: 0L) / (1024)

                // An oversize file reopens the edit dialog and shows a toast. It then returns
                // without saving a transcript or navigating, and its copy goes.
                if (sizeKB > (FILE_SIZE)) {
                    destinationFile.delete()
                    showEditDialog()
                    Toast.makeText(requireContext(), getString(R.string.file_size_warning), Toast.LENGTH_SHORT).show()
                    return

                }

                // The transcript stores the destination's name and path, so it refers to the
                // private copy.
                val transcriptId = UUID.randomUUID().toString()
                transcriptViewModel.saveTranscript(transcriptId, requireContext().getString(R.string.default_audio_title, settingsViewModel.prefs.recordingNumber().toString()), destinationFile.name, destinationFile.absolutePath, System.currentTimeMillis(),duration)

                NavigationUtils.navigate(this,HomeToTranscriptAction(
                    audioDuration = duration,
                    audioTimeStamp = System.currentTimeMillis(),
                    transcriptId = transcriptId,
                    filePath = destinationFile.absolutePath,
                    fileName = destinationFile.name
                ))
            } catch (e: Exception) {
                // Any failure in the copy, the data source, the save or the navigation lands here.
                Timber.e(e)
                e.printStackTrace()
                // The copy goes, and the user is told that nothing was saved
                destinationFile.delete()
                Toast.makeText(requireContext(), getString(R.string.error_dialog_message), Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on every path, including the early return for an oversize file.
                mediaMetadataRetriever.release()
            }
        }

    /**
     * FILE_SIZE is compared with whole KB, so 51200 is 50 × 1024 KB, or 50 MB.
     */
    companion object {
        // Largest accepted source file, in KB
        private const val FILE_SIZE = 51200L
    }

}
