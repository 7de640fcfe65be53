/*
 * Fetches the splash configuration asynchronously. It builds a request to the view model's splash
 * URL, attaches the bolton header and enqueues the request on the injected OkHttp client, handing
 * every Ref holder to a SplashCallback. The holders are passed by reference, so the callback and
 * any other code sharing the same objects see the same contents. Returning does not mean the
 * response has arrived.
 */
package app.transcript.jobs

import android.util.Log
import app.di.SingletonComponentImpl
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import splash.SplashCallback
import text.transcription.audio.transcribe.BaseApp
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import java.util.Locale
import kotlin.jvm.internal.Ref

fun startupCoroutine(
    activity: MainActivity,
    message: Ref.ObjectRef<Any?>,
    splashType: Ref.ObjectRef<Any?>,
    url: Ref.ObjectRef<Any?>,
    fragment: Ref.ObjectRef<Any?>,
    title: Ref.ObjectRef<Any?>,
    status: Ref.ObjectRef<Any?>,
    mediaType: Ref.ObjectRef<Any?>,
    appVersion: Ref.ObjectRef<Any?>,
    isVersionRequired: Ref.BooleanRef
)
{
    try {
        Log.d("fajtur", activity.viewModel.splashUrl)
        // The client comes from the application's component; a cast failure is caught below and no
        // request is sent.
        val client = ((activity.application as BaseApp).generatedComponent() as SingletonComponentImpl).okHttpClientProvider.get() as OkHttpClient
        val requestBuilder = Request.Builder()
        requestBuilder.url(activity.viewModel.splashUrl)
        // newBuilder leaves the injected client unchanged while sharing its pool, and a
        // callTimeout of 60000 ms caps the whole call at 60 s.
        val timedClient = client.newBuilder().callTimeout(60000, TimeUnit.MILLISECONDS).build()
        val key = activity.getString(R.string.rek)
        // Without a key the "bolton" header is removed, otherwise it is set
        if (key == null) {
            val headerName = "bolton".lowercase(Locale.US)
            requestBuilder.removeHeader(headerName)

        } else {
            requestBuilder.header("bolton", key)
        }

        val request = requestBuilder.build()
        val callback = SplashCallback()
        callback.activity = activity
        callback.message = message
        callback.splashType = splashType
        callback.url = url
        callback.fragment = fragment
        callback.title = title
        callback.status = status
        callback.mediaType = mediaType
        callback.appVersion = appVersion
        callback.isVersionRequired = isVersionRequired
        timedClient.newCall(request).enqueue(callback)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
}
