/*
 * Starts a transformation of the recording's source text into the language the picker passes in,
 * switching the loading state on first.
 */
package texttransform

import text.transcription.audio.transcribe.ui.texttransform.TextTransformFragment

class LanguageSelectedLambda(private val fragment: TextTransformFragment, private val capability: String, private val kind: Int) : (String) -> Unit {
    override fun invoke(language: String) {
        fragment.viewModel.setLoading(true)
        fragment.viewModel.transform(null, fragment.recordingViewModel.sourceText, capability, language)
    }
}
