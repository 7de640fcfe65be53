/*
 * Holds a cached response's metadata: request and response timestamps, whether a handshake
 * occurred, and the headers. It is built either from a live Response or by reading back the
 * newline-delimited text that writeTo produces, so the reader and writer must keep the same field
 * order.
 */
package app.http.cache

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

/**
 * An entry in the cache.
 */
class CacheEntry {
  val sentRequestAtMillis: Long
  val receivedResponseAtMillis: Long
  val hasHandshake: Boolean
  val responseHeaders: Headers

  /**
   * Parsed from the headers on first read and reused. NONE mode adds no synchronization.
   */
  val cacheControlLazy = lazy(LazyThreadSafetyMode.NONE) {
    CacheControl.parse(responseHeaders)
  }
  val cacheControl by cacheControlLazy

  val contentTypeLazy = lazy(LazyThreadSafetyMode.NONE) {
    responseHeaders["Content-Type"]?.toMediaTypeOrNull()
  }
  val contentType by contentTypeLazy

  constructor(source: BufferedSource) {
    // Each field is one newline-terminated line. readUtf8LineStrict throws EOFException on a
    // truncated source, and toLong throws NumberFormatException on non-numeric text.
    sentRequestAtMillis = source.readUtf8LineStrict().toLong()
    receivedResponseAtMillis = source.readUtf8LineStrict().toLong()
    // Any positive number counts as a handshake; writeTo writes only 1 or 0.
    hasHandshake = source.readUtf8LineStrict().toInt() > 0
    val responseHeadersLineCount = source.readUtf8LineStrict().toInt()
    val responseHeadersBuilder = Headers.Builder()
    for (i in 0 until responseHeadersLineCount) {
      with(source.readUtf8LineStrict()) {
        // The split is at the first colon, so colons in the value survive. For example, "X-A: b:c"
        // yields the name X-A and the text " b:c".
        val colonIndex = indexOf(':')
        require(colonIndex != -1) { "Unexpected header: $this" }
        responseHeadersBuilder.addUnsafeNonAscii(substring(0, colonIndex).trim(), substring(colonIndex + 1))
      }
    }
    responseHeaders = responseHeadersBuilder.build()
  }

  constructor(response: Response) {
    this.sentRequestAtMillis = response.sentRequestAtMillis
    this.receivedResponseAtMillis = response.receivedResponseAtMillis
    this.hasHandshake = response.handshake != null
    this.responseHeaders = response.headers
  }

  /**
   * Writes the same order the stream constructor reads: three numeric lines, a header count, then
   * one name-colon-space-value line per header.
   */
  fun writeTo(sink: BufferedSink) {
    with(sink) {
      writeDecimalLong(sentRequestAtMillis)
      writeByte('\n'.code)
      writeDecimalLong(receivedResponseAtMillis)
      writeByte('\n'.code)
      writeDecimalLong((if (hasHandshake) 1 else 0).toLong())
      writeByte('\n'.code)
      writeDecimalLong(responseHeaders.size.toLong())
      writeByte('\n'.code)
      for (i in 0 until responseHeaders.size) {
        writeUtf8(responseHeaders.name(i))
        writeUtf8(": ")
        writeUtf8(responseHeaders.value(i))
        writeByte('\n'.code)
      }
    }
  }
}
