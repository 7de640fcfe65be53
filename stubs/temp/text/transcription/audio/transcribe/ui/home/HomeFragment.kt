// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.ui.home

import androidx.fragment.app.Fragment

class HomeFragment : Fragment()
