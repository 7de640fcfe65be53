/*
 * Imports a picked content Uri: the copy runs on Dispatchers.IO, its result goes into the view
 * model's selectedFile, and the callback and importing flag are then handled on the main thread.
 * UriPickedCallback sets the flag to true before launching run. Any Exception is logged through
 * Timber, and the flag is passed to clearFlag on the main thread.
 */
package transcript.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.home.ui.SaveRecordingAction
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ImportFileTask(
    private val fileHolder: TranscriptViewModel,
    private val uri: Uri,
    private val resolver: ContentResolver,
    private val context: Context,
    private val callback: SaveRecordingAction,
    private val importingFlag: MutableState<Boolean>,
) {
    suspend fun run() {

        try {
            // Copy the picked file into the cache on the IO thread
            val fileFromCache = withContext(Dispatchers.IO) {
                copyUriToCache(resolver, uri, context)
            }

            // This runs only after the copy returns, so a failed copy leaves the earlier
            // selectedFile in place.
            fileHolder.selectedFile = fileFromCache

            // Run the completion callback on the main thread
            withContext(Dispatchers.Main) {
                runThenClearFlag(callback, importingFlag)
            }

        } catch (e: Exception) {
            Timber.e(e)
            withContext(Dispatchers.Main) {
                clearFlag(importingFlag)
            }
        }
    }
}
