/*
 * Downloads an image from url with Coil, using the service as context, and on success stores its
 * bitmap in the shared result holder for the caller to read after run returns.
 */
package app.audio.recording

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.service.FcmService

class LoadBitmapJob(
    private val service: FcmService,
    private val url: String,
    private val result: Ref.ObjectRef<Bitmap?>
) {
    suspend fun run() {
        val loader = ImageLoader.Builder(service).build()
        // Disabling hardware bitmaps yields a software bitmap, whose pixels stay readable outside
        // GPU drawing.
        val request = ImageRequest.Builder(service)
            .data(url)
            .allowHardware(false)
            .build()

        val imageResult = loader.execute(request)
        // If the request fails or the drawable is not a BitmapDrawable, result keeps its old element.
        val bitmap = ((imageResult as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap ?: return
        result.element = bitmap
    }
}
