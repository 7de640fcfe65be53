/*
 * Lets OkHttp send an audio file with its declared media type and length without loading the file
 * into memory.
 */
package app.transcript.jobs

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * The selected audio file as a multipart body, streamed from disk as it is sent.
 */
class ProgressRequestBody(private val file: File, private val contentType: MediaType) : RequestBody() {
    override fun contentType(): MediaType = contentType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        // Each call opens a fresh source and closes it, so the same body can be written more than
        // once.
        file.source().use { sink.writeAll(it) }
    }
}
