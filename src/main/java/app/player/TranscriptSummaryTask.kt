/*
 * Starts loading transcript entries, waits half a second, and then, only when the transcript text
 * is still empty or equals "No summary available", decides how to get a transcript. Without
 * encoded audio, it reads the selected file's duration and size and checks three stored preference
 * flags. Depending on these, it calls fetchTranscript or pollTranscript, or sets a view-model flag
 * and returns. With encoded audio, it hands the work to ProcessAudioJob instead.
 */
package app.player

import android.media.MediaMetadataRetriever
import androidx.lifecycle.viewModelScope
import app.transcript.jobs.ProcessAudioJob
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment
import timber.log.Timber

class TranscriptSummaryTask(private val fragment: TranscriptFragment) {

    suspend fun run() {
        try {
            // The loader runs in the transcript view model's scope, so run carries on without
            // waiting for it to finish.
            fragment.transcriptViewModel.viewModelScope.launch {
                TranscriptEntryLoader(fragment.transcriptViewModel).invoke(this)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        // The fixed 500 ms pause lets the loader set currentText before it is checked, since
        // nothing else orders the two.
        delay(500)

        if (fragment.transcriptViewModel.currentText == "No summary available"
            || fragment.transcriptViewModel.currentText.isEmpty()
        ) {

            if (fragment.recordingViewModel.encodedAudio.isEmpty()) {

                var totalDuration: Long = 0
                val retriever = MediaMetadataRetriever()
                val audio: File? = fragment.recordingViewModel.selectedFile

                try {
                    retriever.setDataSource(audio?.absolutePath)
                    val durationStr: String? =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // Missing duration metadata yields 0, which stays under every duration limit
                    // below.
                    totalDuration = durationStr?.toLong() ?: 0L
                } finally {
                    // The retriever is released in finally, even when setDataSource or extraction
                    // throws; such an exception then leaves run.
                    retriever.release()
                }

                println("Audio Duration: $totalDuration milliseconds")


                val prefs = fragment.sharedPreferences

                val purchased = prefs.getBoolean("purchased", false)
                val monthlySubscribed = prefs.getBoolean("monthlySubscribed", false)
                val sixMonthSubscribed = prefs.getBoolean("sixMonthSubscribed", false)

                // Any one true flag takes the size-only path and skips the duration limit.
                if (purchased || monthlySubscribed || sixMonthSubscribed) {

                    // Integer division truncates: 6,000,000 bytes gives 5859 KB, over 5120, so
                    // fetchTranscript is used; a null file counts as 0 and goes to pollTranscript.
                    val kbs = audio?.let { it.length() / 1024 } ?: 0L
                    if (kbs > 5120) {
                        fragment.recordingViewModel.fetchTranscript(fragment.transcriptViewModel.transcriptId)
                    } else {
                        fragment.recordingViewModel.pollTranscript(fragment.transcriptViewModel.transcriptId)
                    }

                } else {

                    // Free users: too long recordings and large files are rejected
                    if (totalDuration / 1000 > 30000) {
                        // Duration is compared in whole seconds: 30,001,000 ms gives 30001, over
                        // 30000, so only this flag is set and no transcript is requested.
                        fragment.transcriptViewModel.setSearchVisible(true)
                        return
                    } else {

                        val kbs = audio?.let { it.length() / 1024 } ?: 0L
                        // For example, 4,000,000 bytes gives 3906 KB, so the highlighted flag is
                        // set and run returns.
                        if (kbs > 3072) {
                            fragment.transcriptViewModel.setHighlighted(true)
                            return
                        } else {
                            if (kbs > 5120) {
                                fragment.recordingViewModel.fetchTranscript(fragment.transcriptViewModel.transcriptId)
                            } else {
                                fragment.recordingViewModel.pollTranscript(fragment.transcriptViewModel.transcriptId)
                            }

                        }
                    }
                }

            } else {
                // The job runs in the recording view model's scope with the current transcriptId
                // and is not awaited.
                fragment.recordingViewModel.viewModelScope.launch {
                    ProcessAudioJob(fragment.recordingViewModel, fragment.transcriptViewModel.transcriptId).run()
                }

            }
        }
    }
}
