// TEMP placeholder: replaced by the real class when branches merge
package text.transcription.audio.transcribe.ui.community

import android.content.Context

class CMainActivity {
    companion object {
        fun start(context: Context, shareId: String, transformerId: String) {}
    }
}
