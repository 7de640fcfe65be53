// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.ui.settings

import androidx.fragment.app.Fragment

class SettingsFragment : Fragment()
