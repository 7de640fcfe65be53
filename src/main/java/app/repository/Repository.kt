/*
 * Holds the three API clients and the transcript DAO, and forwards transcript reads and writes
 * straight to the DAO.
 */
package app.repository

import app.api.CloudFunctionsApi
import app.api.ContentApi
import app.api.PublicApi
import app.dao.TranscriptDao
import kotlinx.coroutines.flow.Flow
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * The app's one data source: the three server APIs and the transcript DAO.
 */
class Repository(
    val apiService: CloudFunctionsApi,
    val audioApiService: ContentApi,
    val feedbackApiService: PublicApi,
    val transcriptDao: TranscriptDao,
) {
    /**
     * Returns the DAO's flow as is, with no caching or mapping here.
     */
    fun getAllTranscripts(): Flow<List<TranscriptEntity>> = transcriptDao.getAllTranscripts()

    suspend fun updateTranscriptName(uuid: String, title: String) = transcriptDao.renameTranscript(uuid, title)

    /**
     * Writes the given starred value through setStarred.
     */
    suspend fun setFavourite(uuid: String, starred: Boolean) = transcriptDao.setStarred(uuid, starred)

    suspend fun toggleFavourite(uuid: String, starred: Boolean) = transcriptDao.setStarred(uuid, starred)
}
