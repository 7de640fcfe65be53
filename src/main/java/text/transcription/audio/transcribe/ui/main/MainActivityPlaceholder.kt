// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.ui.main

class MainActivity : androidx.activity.ComponentActivity()
