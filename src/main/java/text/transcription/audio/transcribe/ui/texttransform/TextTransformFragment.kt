/*
 * Hosts the AI Magic screen as Compose content and wires it to its view model. Events from
 * eventsFlow, the languages list and back presses each go to a TransformCallbackLambda picked by a
 * number. The text to transform comes from the activity-scoped TranscriptViewModel. The companion
 * functions open the custom-instruction dialog, which ends in transform, and the language dialog,
 * which ends in onSelect.
 */
package text.transcription.audio.transcribe.ui.texttransform

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import app.language.ClickDispatcher
import app.language.LanguageAdapter
import androidx.recyclerview.widget.RecyclerView
import app.transcript.jobs.TranscriptViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.models.LanguageListModel
import texttransform.TextTransformFragmentArgs
import texttransform.TextTransformViewModel
import texttransform.TransformCallbackLambda
import texttransform.TransformContentLambda

/**
 * AI Magic: the capabilities for the transcript text that the transcript screen put in the shared
 * view model's sourceText.
 */
@AndroidEntryPoint
class TextTransformFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Assigned in onCreateView, so it cannot be read before the view is created.
     */
    lateinit var sharedPreferences: SharedPreferences
    val viewModel: TextTransformViewModel by viewModels()
    val textTransformViewModel: TextTransformViewModel get() = viewModel
    /**
     * Scoped to the activity, so it is the same instance the transcript screen filled, and its
     * sourceText is the text sent for transforming here.
     */
    val recordingViewModel: TranscriptViewModel by activityViewModels()
    val args: TextTransformFragmentArgs by navArgs()
    var languageAdapter: ListAdapter<LanguageListModel, *>? = null
    /**
     * Set only by showLanguagePicker, so reading it before the picker has opened throws.
     */
    lateinit var languageDialog: AlertDialog
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Hilt's fragment factory wraps the default one, and viewModels() builds its instance through
     * it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sharedPreferences = requireActivity().getSharedPreferences("text.transcription.audio.transcribe", Context.MODE_PRIVATE)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view merely leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { TransformContentLambda(this@TextTransformFragment, 1).invoke() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers and the back callback are tied to viewLifecycleOwner, so they are removed
        // with each view and added again for the next, never doubling up.
        val onResult = TransformCallbackLambda(this, 2)
        viewModel.eventsFlow.asLiveData().observe(viewLifecycleOwner) { onResult(it) }
        val onLanguages = TransformCallbackLambda(this, 4)
        viewModel.languages.observe(viewLifecycleOwner) { onLanguages(it) }
        val onBack = TransformCallbackLambda(this, 1)
        // While the view exists, this callback takes back presses ahead of the default handling,
        // so onBack decides what back does.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack(null) }
    }

    companion object {
        /** Asks for the user's own instruction, then transforms the text with it. */
        fun openCustomCapability(fragment: TextTransformFragment) {
            // The dialog holds a single text field whose entry becomes the userPrompt; an empty
            // entry is still sent.
            val input = EditText(fragment.requireContext()).apply { hint = fragment.getString(R.string.custom_prompt_hint) }
            AlertDialog.Builder(fragment.requireContext())
                .setView(input)
                .setPositiveButton(R.string.transcript_ok) { _, _ ->
                    fragment.viewModel.setLoading(true)
                    // Loading is switched on before the request starts and switched off by
                    // transform once any response arrives. The target language is the stored
                    // SELECTED_LANGUAGE_NAME, English when unset, and "" if stored as null.
                    fragment.viewModel.transform(input.text.toString(), fragment.recordingViewModel.sourceText, "custom",
                        fragment.viewModel.prefs.preferences.getString("SELECTED_LANGUAGE_NAME", "English") ?: "")
                }
                .show()
        }

        /**
         * The language list: a tapped row is marked as the chosen language, and Save hands the
         * chosen name to onSelect.
         */
        fun showLanguagePicker(fragment: TextTransformFragment, onSelect: (String) -> Unit) {
            // Rows report taps through TransformCallbackLambda code 3. The adapter is kept on the
            // fragment so it stays reachable after this method returns.
            val adapter = LanguageAdapter(TransformCallbackLambda(fragment, 3))
            fragment.languageAdapter = adapter
            // Shows what is loaded now with null entries dropped, which is an empty list before
            // any successful fetch.
            adapter.submitList(fragment.viewModel.languages.value.orEmpty().filterNotNull())
            // A null value means no fetch has succeeded yet, so each opening retries until one
            // does.
            if (fragment.viewModel.languages.value == null) fragment.viewModel.fetchLanguages()
            val list = RecyclerView(fragment.requireContext()).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
            fragment.languageDialog = AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.transform_language)
                .setView(list)
                .setPositiveButton(R.string.transform_save, null)
                .create()
            // The positive button exists only once the dialog is shown, so show must come before
            // getButton.
            fragment.languageDialog.show()
            // Setting the listener on the button replaces the builder's null one, so Save runs
            // ClickDispatcher code 5 without the dialog closing by itself.
            fragment.languageDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(5, onSelect, fragment))
        }
    }
}
