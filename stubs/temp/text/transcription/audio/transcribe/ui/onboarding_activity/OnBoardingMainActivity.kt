// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.ui.onboarding_activity

import androidx.appcompat.app.AppCompatActivity

class OnBoardingMainActivity : AppCompatActivity()
