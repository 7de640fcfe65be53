/*
 * Copies a picked content URI into a private cache file and clears a Compose boolean flag, either
 * after a save callback returns or on its own. The copy keeps the provider's display name when it
 * is a plain file name, and any IOException comes back as null, so callers only need a null check.
 */
package transcript.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.home.ui.SaveRecordingAction
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

// The steps ImportFileTask runs, as plain code

/**
 * Copies the content at uri into the app cache directory and returns the File, or null when the
 * source can't be opened or an IOException occurs. Only the last path segment of the provider's
 * name is kept ("../x/a.mp3" gives "a.mp3"); no name, "", "." and ".." give "temp_audio".
 */
fun copyUriToCache(contentResolver: ContentResolver, uri: Uri, context: Context): File? = try {
    // When the provider returns a null descriptor the whole block is skipped, so the function
    // returns null without throwing.
    contentResolver.openFileDescriptor(uri, "r")?.use { fileDescriptor ->
        val displayName = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val columnIndex = cursor.getColumnIndex("_display_name")
            // An empty cursor, or a provider without the display name column, gives null here, and
            // that ends in the fallback name.
            if (cursor.moveToFirst() && columnIndex != -1) cursor.getString(columnIndex) else null
        }
        val name = displayName?.let { File(it).name }?.takeUnless { it.isEmpty() || it == "." || it == ".." }
        // A later copy with the same name overwrites the earlier cached file
        File(context.cacheDir, name ?: "temp_audio").also { tempFile ->
            FileOutputStream(tempFile).use { FileInputStream(fileDescriptor.fileDescriptor).copyTo(it, DEFAULT_BUFFER_SIZE) }
        }
    }
} catch (e: IOException) {
    Timber.e(e)
    null
}

/** Runs the callback, then clears the flag; a throwing callback leaves the flag as it is. */
fun runThenClearFlag(callback: SaveRecordingAction, flagState: MutableState<Boolean>) {
    callback()
    flagState.value = false
}

fun clearFlag(flagState: MutableState<Boolean>) {
    flagState.value = false
}
