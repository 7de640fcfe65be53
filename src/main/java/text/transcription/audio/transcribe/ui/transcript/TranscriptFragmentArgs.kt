/*
 * Reads the transcript screen's arguments out of a navigation bundle into an immutable value.
 */
package text.transcription.audio.transcribe.ui.transcript

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The transcript screen's arguments as main_navigation declares them; the strings may be null and
 * the longs default to 0.
 */
data class TranscriptFragmentArgs(
    val transcriptId: String? = null,
    val filePath: String? = null,
    val fileName: String? = null,
    val audioDuration: Long = 0L,
    val audioTimeStamp: Long = 0L
) : NavArgs {

    companion object {
        /**
         * JvmStatic lets Java call fromBundle on the class itself.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TranscriptFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels with the app's
            // loader.
            bundle.classLoader = TranscriptFragmentArgs::class.java.classLoader
            // Missing keys give null strings and 0 longs. For example, a bundle holding only
            // filePath yields that path, null for the other strings and 0 for both longs.
            return TranscriptFragmentArgs(
                transcriptId = bundle.getString("transcriptId"),
                filePath = bundle.getString("filePath"),
                fileName = bundle.getString("fileName"),
                audioDuration = bundle.getLong("audioDuration", 0L),
                audioTimeStamp = bundle.getLong("audioTimeStamp", 0L)
            )
        }
    }
}
