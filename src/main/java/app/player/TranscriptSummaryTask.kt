package app.player

import android.media.MediaMetadataRetriever
import androidx.lifecycle.viewModelScope
import app.logging.ErrorReporter
import app.transcript.jobs.ProcessAudioJob
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptSummaryTask(private val fragment: TranscriptFragment) {

    suspend fun run() {
        try {
            fragment.transcriptViewModel.viewModelScope.launch {
                TranscriptEntryLoader(fragment.transcriptViewModel)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

        delay(500)

        if (fragment.transcriptViewModel.getCurrentText() == "No summary available"
            || fragment.transcriptViewModel.getCurrentText().isEmpty()
        ) {

            if (fragment.recordingViewModel.getEncodedAudio().isEmpty()) {

                var totalDuration: Long = 0
                val retriever = MediaMetadataRetriever()
                val audio: File? = fragment.recordingViewModel.getSelectedFile()

                retriever.setDataSource(audio?.absolutePath)
                val durationStr: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                totalDuration = durationStr?.toLong() ?: 0L

                retriever.release()

                println("Audio Duration: $totalDuration milliseconds")


                val prefs = fragment.sharedPreferences

                val purchased = prefs.getBoolean("purchased", false)
                val monthlySubscribed = prefs.getBoolean("monthlySubscribed", false)
                val sixMonthSubscribed = prefs.getBoolean("sixMonthSubscribed", false)

                if (purchased || monthlySubscribed || sixMonthSubscribed) {

                    val kbs = audio?.let { it.length() / 1024 } ?: 0L
                    if (kbs > 5120) {
                        fragment.recordingViewModel.fetchTranscript(fragment.transcriptViewModel.getUuid()!!)
                    } else {
                        fragment.recordingViewModel.pollTranscript(fragment.transcriptViewModel.getUuid()!!)
                    }

                } else {

                    // Free users: too long recordings and large files are rejected
                    if (totalDuration / 1000 > 30000) {
                        fragment.transcriptViewModel.setSearchVisible(true)
                        return
                    } else {

                        val kbs = audio?.let { it.length() / 1024 } ?: 0L
                        if (kbs > 3072) {
                            fragment.transcriptViewModel.setHighlighted(true)
                            return
                        } else {
                            if (kbs > 5120) {
                                fragment.recordingViewModel.fetchTranscript(fragment.transcriptViewModel.getUuid()!!)
                            } else {
                                fragment.recordingViewModel.pollTranscript(fragment.transcriptViewModel.getUuid()!!)
                            }

                        }
                    }
                }

            } else {
                fragment.recordingViewModel.viewModelScope.launch {
                    ProcessAudioJob(fragment.recordingViewModel, fragment.transcriptViewModel.getUuid()!!)
                }

            }
        }
    }
}
