package app.transcript.jobs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import Cb.n_2
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.ui.main.MainActivity

class SplashClickListener(
    val activity: MainActivity, val message: Ref.ObjectRef<Any?>,
                                       val splashType: Ref.ObjectRef<Any?>,
                                       val url: Ref.ObjectRef<Any?>,
                                       val fragment: Ref.ObjectRef<Any?>,

): View.OnClickListener{
    override fun onClick(v: View) {
        try {
            val prefs = activity.viewModel.prefs
            val messageSplash =
                activity.viewModel.prefs.prefs.getString("MESSAGE_SPLASH", "empty") + " | " + message.element
            val editor = prefs.prefs.edit()
            editor.putString("MESSAGE_SPLASH", messageSplash)
            editor.apply()
        } catch (e: java.lang.Exception) {
            try {
                e.printStackTrace()
            } catch (s1: java.lang.Exception) {
                s1.printStackTrace()
                return
            }
        }
        try {
            if (splashType.element != null && splashType.element != "null" && (splashType.element as String).length > 0) {
                if (n_2.y0(splashType.element as String, "display")) {
                    try {
                        activity.dialog.cancel()
                        return
                    } catch (e2: java.lang.Exception) {
                        e2.printStackTrace()
                    }
                    return
                }
                if (n_2.y0(splashType.element as String, "url")) {
                    if (url.element != null && (url.element as String).contains("links.example")) {
                        val applicationContext: Context = activity.applicationContext
                        MainActivity.handleDeepLink(activity, url.element as String, applicationContext)
                    }
                    if (url.element != null && ((url.element as String).length == 0) == false) {
                        try {
                            val browserIntent = Intent("android.intent.action.VIEW")
                            val uri = Uri.parse(url.element as String)
                            browserIntent.setData(uri)
                            activity.startActivity(browserIntent)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                    }
                    activity.dialog.cancel()
                } else if (n_2.y0(splashType.element as String, "inapp")) {
                    Log.d("Similin Fragment", fragment.element as String)
                    if (fragment.element != null && ((fragment.element as String).length == 0) == false) {
                        // Older link hosts are mapped onto the current one
                        if ((fragment.element as String).contains("old-links.example")) fragment.element = n_2.E0(
                            fragment.element as String, "old-links.example",
                            "links.example"
                        )
                        if ((fragment.element as String).contains("oldapp://app")) fragment.element = n_2.E0(
                            fragment.element as String, "oldapp://app",
                            "links.example"
                        )
                        if ((fragment.element as String).contains("links.example")) {
                            MainActivity.handleDeepLink(activity, fragment.element as String, activity)
                        }

                        try {
                            activity.dialog.cancel()
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                    } else {
                        try {
                            activity.dialog.cancel()
                        } catch (e3: java.lang.Exception) {
                            e3.printStackTrace()
                        }
                    }
                }
            }
        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
    }
}
