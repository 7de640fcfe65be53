/*
 * Handles a click on the splash dialog, reading its message, type, URL and in-app link from Ref
 * holders at click time, so values stored after construction are seen. It first appends the
 * message to a log kept in preferences, then acts by type. The display type only closes the
 * dialog, url opens the link as a deep link and/or in a browser, and inapp rewrites older link
 * hosts before deep-linking. Unknown types do nothing and leave the dialog open.
 */
package app.transcript.jobs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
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
            // Appends to the stored text, with empty as the default. A first message Hi gives
            // empty | Hi, and a second message Bye gives empty | Hi | Bye, so the value grows with
            // each click.
            val messageSplash =
                activity.viewModel.prefs.prefs.getString("MESSAGE_SPLASH", "empty") + " | " + message.element
            val editor = prefs.prefs.edit()
            editor.putString("MESSAGE_SPLASH", messageSplash)
            editor.apply()
        } catch (e: java.lang.Exception) {
            try {
                e.printStackTrace()
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                return
            }
        }
        try {
            // A null type, the text null or an empty string skips all handling and leaves the
            // dialog open; types are compared ignoring case.
            if (splashType.element != null && splashType.element != "null" && (splashType.element as String).length > 0) {
                if ((splashType.element as String).equals("display", ignoreCase = true)) {
                    try {
                        activity.dialog.cancel()
                        return
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    return
                }
                // A URL on the links.example host is passed to the deep-link handler and then also
                // opened with a VIEW intent, since both checks run. Any non-empty URL opens in the
                // browser.
                if ((splashType.element as String).equals("url", ignoreCase = true)) {
                    if (url.element != null && (url.element as String).contains("links.example")) {
                        val applicationContext: Context = activity.applicationContext
                        activity.handleDeepLink(url.element as String, applicationContext)
                    }
                    if (url.element != null && ((url.element as String).length == 0) == false) {
                        try {
                            val browserIntent = Intent("android.intent.action.VIEW")
                            val uri = Uri.parse(url.element as String)
                            browserIntent.setData(uri)
                            activity.startActivity(browserIntent)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    activity.dialog.cancel()
                } else if ((splashType.element as String).equals("inapp", ignoreCase = true)) {
                    Log.d("Similin Fragment", "${fragment.element}")
                    if (fragment.element != null && ((fragment.element as String).length == 0) == false) {
                        // Older link hosts are mapped onto the current one
                        if ((fragment.element as String).contains("old-links.example")) fragment.element = (fragment.element as String).replace(
                            "old-links.example",
                            "links.example"
                        )
                        if ((fragment.element as String).contains("oldapp://app")) fragment.element = (fragment.element as String).replace(
                            "oldapp://app",
                            "links.example"
                        )
                        if ((fragment.element as String).contains("links.example")) {
                            activity.handleDeepLink(fragment.element as String, activity)
                        }

                        // The dialog is cancelled whether or not a deep link was handled.
                        try {
                            activity.dialog.cancel()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            activity.dialog.cancel()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
