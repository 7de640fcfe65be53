/*
 * Reads the required transcriptId navigation argument out of a Bundle; fromBundle throws
 * IllegalArgumentException rather than return an args object with no value.
 */
package texttransform

import android.os.Bundle
import androidx.navigation.NavArgs

data class TextTransformFragmentArgs(
    val transcriptId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TextTransformFragmentArgs {
            bundle.classLoader = TextTransformFragmentArgs::class.java.classLoader
            val transcriptId : String
            // A key that is present but holds null is rejected as well, so a missing key and a
            // null value both throw.
            if (bundle.containsKey("transcriptId")) {
                transcriptId = bundle.getString("transcriptId") ?: throw IllegalArgumentException("Argument \"transcriptId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"transcriptId\" is missing and does not have an android:defaultValue")
            }
            return TextTransformFragmentArgs(transcriptId = transcriptId)
        }
    }
}
