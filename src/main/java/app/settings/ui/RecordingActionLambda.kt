package app.settings.ui

import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.settings.SettingsFragment

class RecordingActionLambda private constructor(
    val actionId: Int,
    val view: ComposeView,
    val fragment: SettingsFragment
) : Function0<Any> {

    /**
     * (view, fragment) gives action 0, which shares the app. Action 1, which saved the settings
     * recorder's recording, went with that recorder: recordings are saved by the home screen.
     */
    constructor(view: ComposeView, fragment: SettingsFragment) : this(0, view, fragment)

    override fun invoke(): Any {
        if (actionId == 0) {
            val string: String = view.context.getString(
                R.string.checkOutttt,
                "text.transcription.audio.transcribe"
            )
            val intent = Intent()
            intent.setAction("android.intent.action.SEND")
            intent.putExtra("android.intent.extra.TEXT", string)
            intent.setType("text/plain")
            val intent4 = Intent.createChooser(intent, null)
            fragment.startActivity(intent4)
            return Unit
        }
        return Unit
    }
}
