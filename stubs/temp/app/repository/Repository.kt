// TEMP placeholder: replaced by the real class when branches merge
package app.repository

import app.api.AuthApi
import app.api.ForkingApi
import app.api.PublicApi
import app.dao.TranscriptDao

class Repository(
    val apiService: AuthApi,
    val audioApiService: ForkingApi,
    val feedbackApiService: PublicApi,
    val transcriptDao: TranscriptDao,
)
