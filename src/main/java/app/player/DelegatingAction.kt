/*
 * Wraps a no-argument action and runs it on invoke, with kind choosing the result. Most kinds
 * return Unit, five kinds return the action's own result, kind 6 returns true and kind 7 returns a
 * checked File.
 */
package app.player

import kotlin.jvm.internal.Lambda
import java.io.File

class DelegatingAction(val action: () -> Any?, val kind: Int) : Lambda<Any?>(0), () -> Any? {

    // Invokes the action; the kind decides what is returned.
    override fun invoke(): Any? {
        when (kind) {
            0, 2, 3, 4, 5, 9, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 -> action.invoke()
            // The cast accepts null but throws ClassCastException for any other type.
            1, 8, 10, 13, 25 -> return action.invoke() as androidx.lifecycle.m0_2?
            6 -> {
                action.invoke()
                return true
            }
            7 -> {
                // The produced file must carry the Preferences extension.
                val file = action.invoke() as File
                // A name such as data.preferences_pb passes, while data.pb or a name without a dot
                // throws.
                if (file.name.substringAfterLast('.', "") != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                    )
                }
                return file
            }
            else -> action.invoke()
        }
        return Unit
    }
}
