package app.home.ui

import text.transcription.audio.transcribe.ui.home.HomeFragment

/** Runs on the main thread once a recording or an imported file is the selected file: it is saved and opened. */
class SaveRecordingAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.transcriptViewModel().setRecording(false)
        fragment.saveRecordedAudio()
    }
}
