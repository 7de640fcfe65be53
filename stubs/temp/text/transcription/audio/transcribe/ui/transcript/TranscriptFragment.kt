// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.ui.transcript

import androidx.fragment.app.Fragment

class TranscriptFragment : Fragment()
