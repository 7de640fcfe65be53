package transcript.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.home.ui.SaveRecordingAction
import app.transcript.jobs.TranscriptViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This is the handler for a picker result. A null Uri means nothing was picked.
 */
class UriPickedCallback(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val loadingFlag: MutableState<Boolean>,
    private val uriState: MutableState<Uri?>,
    private val importingFlag: MutableState<Boolean>,
    private val fileHolder: TranscriptViewModel,
    private val resolver: ContentResolver,
    private val context: Context,
    private val callback: SaveRecordingAction
) : (Uri?) -> Unit {

    override fun invoke(uri: Uri?) {
        // This is cleared for every result, including a cancelled pick.
        loadingFlag.value = false

        // A null Uri stops here: uriState and importingFlag keep their earlier values and no import
        // starts.
        uri?.let { selectedUri ->
            uriState.value = selectedUri
            importingFlag.value = true

            // importingFlag is passed to ImportFileTask as its state flag, so both the completion and
            // failure paths act on it.
            scope.launch(Dispatchers.IO) {
                ImportFileTask(
                    fileHolder,
                    selectedUri,
                    resolver,
                    context,
                    callback,
                    importingFlag
                ).run()
            }
        }
    }
}
