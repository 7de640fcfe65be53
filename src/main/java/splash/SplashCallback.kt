/*
 * Handles the server's splash reply as an OkHttp callback. It copies the JSON fields into Ref
 * holders shared with its creator, then builds the splash dialog on the UI thread when the status
 * is "true". Every lateinit field must be assigned before the call completes, because onResponse
 * writes into all of them. The open button's listener gets the same message, type, url and
 * fragment holders, so it sees the values just parsed.
 */
package splash

import app.transcript.jobs.ActionClickListener
import app.transcript.jobs.SplashClickListener
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import text.transcription.audio.transcribe.databinding.DialogSplashBinding
import text.transcription.audio.transcribe.ui.main.MainActivity
import timber.log.Timber

/** Reads the splash message the server sends and shows it in MainActivity's dialog when its status is "true". */
class SplashCallback : Callback {
    lateinit var activity: MainActivity
    lateinit var message: Ref.ObjectRef<Any?>
    lateinit var splashType: Ref.ObjectRef<Any?>
    lateinit var url: Ref.ObjectRef<Any?>
    lateinit var fragment: Ref.ObjectRef<Any?>
    lateinit var title: Ref.ObjectRef<Any?>
    lateinit var status: Ref.ObjectRef<Any?>
    lateinit var mediaType: Ref.ObjectRef<Any?>
    lateinit var appVersion: Ref.ObjectRef<Any?>
    lateinit var isVersionRequired: Ref.BooleanRef

    /**
     * A failed request is only logged, and no dialog appears.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.e(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // use closes the response once the body is read. A missing body or malformed JSON
            // throws and lands in the catch below.
            val json = JSONObject(response.use { it.body!!.string() })
            // optString gives "" for a missing key and optBoolean gives false, so every holder
            // gets a non-null value and the String casts below hold.
            message.element = json.optString("message")
            splashType.element = json.optString("type")
            url.element = json.optString("url")
            fragment.element = json.optString("fragment")
            title.element = json.optString("title")
            status.element = json.optString("status")
            mediaType.element = json.optString("mediaType")
            appVersion.element = json.optString("appVersion")
            isVersionRequired.element = json.optBoolean("isVersionRequired")
        } catch (e: Exception) {
            Timber.e(e)
            return
        }
        // Any status but "true", including a missing one, stops here.
        if (status.element != "true") return
        // OkHttp runs this callback off the main thread, and views may only be inflated and shown
        // on it.
        activity.runOnUiThread {
            val binding = DialogSplashBinding.inflate(activity.layoutInflater)
            binding.splashTitle.text = title.element as String
            binding.splashMessage.text = message.element as String
            binding.splashOpen.setOnClickListener(SplashClickListener(activity, message, splashType, url, fragment))
            binding.splashClose.setOnClickListener(ActionClickListener(activity, 1))
            // activity.dialog gets new content each time, because setContentView replaces whatever
            // it showed before.
            activity.dialog.setContentView(binding.root)
            activity.dialog.show()
        }
    }
}
