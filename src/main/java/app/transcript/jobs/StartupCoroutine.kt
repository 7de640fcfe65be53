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
        val client = ((activity.application as BaseApp).generatedComponent() as SingletonComponentImpl).okHttpClientProvider.get() as OkHttpClient
        val rekuestell = Request.Builder()
        rekuestell.url(activity.viewModel.splashUrl)
        val timedClient = client.newBuilder().callTimeout(60000, TimeUnit.MILLISECONDS).build()
        val key = activity.getString(R.string.rek)
        // Without a key the "bolton" header is removed, otherwise it is set
        if (key == null) {
            val io1 = "bolton".lowercase(Locale.US)
            rekuestell.removeHeader(io1)

        } else {
            rekuestell.header("bolton", key)
        }

        val rekuestell2 = rekuestell.build()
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
        timedClient.newCall(rekuestell2).enqueue(callback)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
}
