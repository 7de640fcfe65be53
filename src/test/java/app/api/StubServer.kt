/*
 * Test helper that runs a local Python server as a child process for the length of a use block.
 */
package app.api

import java.io.Closeable
import kotlin.concurrent.thread

/**
 * Starts the stand-in server (stubs/server/server.py) on a free port and points the app's OkHttp
 * client at it through the transcribe.server property; close() stops it.
 */
class StubServer : Closeable {
    private val process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
        .redirectError(ProcessBuilder.Redirect.INHERIT)
        .start()

    init {
        val output = process.inputStream.bufferedReader()
        // Blocks until the server prints its first line, which carries the port the OS chose for
        // port 0; if no line comes, the test fails.
        val port = output.readLine()?.removePrefix("listening on ")?.trim() ?: error("the stand-in server did not start")
        // Keeps reading stdout so the server never stalls on a full pipe.
        thread(isDaemon = true) { output.forEachLine {} }
        System.setProperty("transcribe.server", "http://127.0.0.1:$port")
    }

    override fun close() {
        System.clearProperty("transcribe.server")
        process.destroy()
        process.waitFor()
    }
}
