package app.api

import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import java.io.Closeable
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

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
        val port = output.readLine()?.removePrefix("listening on ")?.trim() ?: error("the stand-in server did not start")
        thread(isDaemon = true) { output.forEachLine {} }
        System.setProperty("transcribe.server", "http://127.0.0.1:$port")
    }

    override fun close() {
        System.clearProperty("transcribe.server")
        process.destroy()
        process.waitFor()
    }

    companion object {
        /**
         * An API built as app.di.ServiceFactory builds it (indexes 3 to 10), with its default base URL.
         */
        fun <T> api(baseUrl: String, type: Class<T>): T {
            val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; isLenient = true }
            val client = OkHttpClient.Builder()
                .addInterceptor(ServerOverride())
                .addInterceptor(HttpLoggingInterceptor())
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                .client(client)
                .build()
                .create(type)
        }
    }
}
