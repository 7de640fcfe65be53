/*
 * Runs one of two actions as a zero-argument callback, picked by which secondary constructor built
 * it. Id 0 shares a text through the system chooser. Id 1 saves the current recording: it copies
 * the recording view model's file into audio_recordings under internal storage and reads the
 * copy's duration. It then either rejects recordings over 30 MB, or stores a transcript record and
 * navigates to the save screen with the same uuid, name and path. The save path does all its work
 * in one try, so any failure deletes the copy and shows an error toast, and the retriever is
 * released in finally.
 */
package app.settings.ui

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import app.dispatch.NavigationUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.settings.SettingsFragment
import timber.log.Timber

/**
 * The primary constructor is private, so actionId is only ever 0 or 1, as set by the two secondary
 * constructors below.
 */
class RecordingActionLambda private constructor(
    val actionId: Int,
    val view: ComposeView,
    val fragment: SettingsFragment
) : Function0<Any> {

    /**
     * The argument order (view, fragment) selects the share action.
     */
    constructor(view: ComposeView, fragment: SettingsFragment) : this(0, view, fragment)

    /**
     * The argument order (fragment, view) selects the save action; the two constructors differ
     * only in parameter order.
     */
    constructor(fragment: SettingsFragment, view: ComposeView) : this(1, view, fragment)

    override fun invoke(): Any {
        if (actionId == 0) {
            // The share text is a string resource formatted with the package name.
            val shareText: String = view.context.getString(
                R.string.checkOutttt,
                "text.transcription.audio.transcribe"
            )
            val intent = Intent()
            intent.setAction("android.intent.action.SEND")
            intent.putExtra("android.intent.extra.TEXT", shareText)
            intent.setType("text/plain")
            val chooser = Intent.createChooser(intent, null)
            fragment.startActivity(chooser)
            return Unit
        } else {
            val filesDir = File(fragment.requireContext().filesDir, "audio_recordings")
            if (!filesDir.exists()) {
                filesDir.mkdirs()
            }

            // The name is audio_ followed by the current epoch milliseconds.
            val targetFile = File(filesDir, "audio_${System.currentTimeMillis()}.mp3")
            val retriever = MediaMetadataRetriever()

            try {
                // With no recorded file the stream is null; the target file is still created
                // below, but nothing is copied into it.
                val inputStream = fragment.recordingViewModel().recordedFile?.let { FileInputStream(it) }

                // use closes both streams even if copyTo throws, so the copy is closed before the
                // retriever opens it.
                inputStream.use { input ->
                    FileOutputStream(targetFile).use { output ->
                        input?.copyTo(output, DEFAULT_BUFFER_SIZE)
                    }
                }

                retriever.setDataSource(targetFile.absolutePath)

                val durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration becomes 0. A copy the retriever cannot read, or a non-numeric
                // value, ends in the catch below and nothing is saved.
                val duration = durationText?.toLong() ?: 0L

                println("Audio Duration: $duration milliseconds")

                // The size comes from the original recorded file, not the copy; a missing file
                // counts as 0 bytes and passes the check.
                val audioSizeBytes = fragment.recordingViewModel().recordedFile?.length() ?: 0L
                // Integer division: 31,457,280 bytes gives 30,720 KB, which equals 30 * 1024 and
                // is accepted; 31,458,304 bytes gives 30,721 and is rejected.
                val audioSizeKB = audioSizeBytes / 1024

                if (audioSizeKB > 30 * 1024) { // 30 MB
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireContext().getString(R.string.file_size_max),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Only the view model's recording is removed; the copy made above under
                    // audio_recordings is left in place.
                    fragment.recordingViewModel().removeRecordingFile()
                } else {
                    Timber.d("On save clicked")
                    val uuid = UUID.randomUUID().toString()
                    val recordingViewModel = fragment.recordingViewModel()
                    // The title is a string resource formatted with the selected language id as
                    // text.
                    val title = view.context.getString(
                        R.string.t_c_lback,
                        fragment.viewModel().settings.getSelectedLanguageId().toString()
                    )

                    val name = targetFile.name
                    val absolutePath = targetFile.absolutePath
                    val time = System.currentTimeMillis()
                    // saveTranscript and the navigation share the same uuid, name and path. The two
                    // timestamps are read separately, so they can differ.
                    recordingViewModel.saveTranscript(uuid, title, name, absolutePath, time, duration)

                    val targetPath = targetFile.absolutePath
                    val targetName = targetFile.name
                    val createdAt = System.currentTimeMillis()
                    // SaveRecordingDirections takes duration, creation time, uuid, path and name
                    // in that order.
                    NavigationUtils.navigate(
                        fragment,
                        SaveRecordingDirections(
                            duration,
                            createdAt,
                            uuid,
                            targetPath,
                            targetName
                        )
                    )
                }

            } catch (e: Exception) {
                // Exceptions from the copy, the retriever, parsing, saving or navigation all land
                // here.
                Timber.e(e)
                e.printStackTrace()
                // The copy goes, and the user is told that nothing was saved
                targetFile.delete()
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error_dialog_message), Toast.LENGTH_SHORT).show()
            } finally {
                retriever.release()
            }
            return Unit
        }
    }
}
