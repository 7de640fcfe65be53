/*
 * Builds one transcript row from the constructor values, inserts it through the view model's
 * repository DAO, and then raises the stored transcript count by one. The row starts with no
 * transcript or summary and is marked neither starred nor reported.
 */
package app.transcript.jobs

import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

class InsertTranscriptJob(
    private val viewModel: TranscriptViewModel,
    private val transcriptId: String,
    private val titleText: String,
    private val fileName: String,
    private val filePath: String,
    private val createdAt: Long,
    private val duration: Long
) {
    /**
     * New rows start with no transcript and summary and are not marked favourite.
     */
    private val starred = false

    suspend fun run() {
        val repository = viewModel.repository
        val entity = TranscriptEntity(
            title = titleText,
            summary = null,
            fileName = fileName,
            duration = duration,
            transcript = null,
            uuid = transcriptId,
            timeStamp = createdAt,
            filePath = filePath,
            starred = starred,
            reported = false
        )

        println("devlog insertTranscriptData item: $entity")
        repository.transcriptDao.insertTranscript(entity)

        // increment transcript count
        val count = viewModel.prefs.getTranscriptCount()
        // The count is read and then written back under TRANSCRIPT_COUNT, so 3 becomes 4. apply
        // writes it without blocking, after the insert above has returned.
        viewModel.prefs.prefs.edit().putInt("TRANSCRIPT_COUNT", count + 1).apply()
    }
}
