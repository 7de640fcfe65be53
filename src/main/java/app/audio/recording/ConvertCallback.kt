/*
 * Bridges an FFmpegKit completion callback to a suspended coroutine. The code awaiting the
 * conversion resumes with the file given at construction when the session succeeds.
 */
package app.audio.recording

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class ConvertCallback(
    private val file: File,
    private val cont: CancellableContinuation<File?>
) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession) {
        // A failed conversion resumes with null, like an empty recording.
        if (ReturnCode.isSuccess(session.returnCode)) {
            cont.resume(file)
        } else {
            // The session's full console output is logged at debug level, so the reason for the
            // failure is kept.
            Timber.d("MP3 conversion failed: ${session.output}")
            cont.resume(null)
        }
    }
}
