package app.transcript.jobs

import android.util.Log
import headers.HeaderMap
import http.HttpClient
import splash.SplashCallback
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.u_2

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
    isVersionRequired: u_2
)
{
    try {
        Log.d("fajtur", activity.viewModel.splashUrl)
        val rekuestell = HttpClient.create(activity.applicationContext)
        rekuestell.load(activity.viewModel.splashUrl)
        rekuestell.timeout = 60000
        val key = activity.getString(R.string.rek)
        // Without a key the "bolton" header is removed, otherwise it is set
        if (key == null) {
            val headers = rekuestell.headers()
            val io1 = "bolton".lowercase(Locale.US)
            (headers.b as HeaderMap).remove(io1)

        } else {
            rekuestell.headers().x("bolton", key)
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
        rekuestell2.setCallback(callback)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
}
