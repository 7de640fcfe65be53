/*
 * An OkHttp interceptor that reads the property again on every request, so setting or clearing it
 * affects the next call.
 */
package app.api

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When the system property transcribe.server is set (for example http://127.0.0.1:8765), every
 * request goes to that scheme, host and port instead, keeping its path and query.
 */
class ServerOverride : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With the property unset, the request passes through unchanged. toHttpUrl fills in the
        // scheme's default port when the value names none.
        val server = System.getProperty("transcribe.server")?.toHttpUrl() ?: return chain.proceed(request)
        val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
