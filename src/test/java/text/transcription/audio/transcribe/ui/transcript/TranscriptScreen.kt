/*
 * Test helpers shared by the transcript and AI Magic tests. StubServerRule owns one StubServer per
 * test and closes it afterwards. TranscriptScreen makes speech files with espeak-ng and sox,
 * inserts a transcript row and navigates to it, and reads rows back from the DAO. Its idle and
 * waitFor advance the Robolectric main looper and the Compose clock together, because the screens
 * depend on both.
 */
package text.transcription.audio.transcribe.ui.transcript

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.test.ext.junit.rules.ActivityScenarioRule
import app.api.StubServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity
import text.transcription.audio.transcribe.ui.main.MainActivity

/** The stand-in server for one test; start it before the activity. */
class StubServerRule : ExternalResource() {
    /**
     * Null until before runs, so after only closes a server that was actually created.
     */
    private var server: StubServer? = null
    override fun before() { server = StubServer() }
    override fun after() { server?.close() }
}

/** Drives the transcript screen inside MainActivity as the home screen opens it. */
class TranscriptScreen(private val compose: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>) {
    val activity: MainActivity get() = compose.activity
    val dao get() = activity.viewModel.repository.transcriptDao
    /**
     * An empty clipboard turns into the string "null", because toString is called on a nullable
     * value.
     */
    val clipboardText get() = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()

    /** Spoken audio from espeak-ng, padded with seconds of silence when asked. */
    fun speech(text: String, padSeconds: Int = 0): File {
        val wav = File.createTempFile("speech", ".wav")
        assertEquals(0, ProcessBuilder("espeak-ng", "-v", "en-us+m1", "-w", wav.path, text).start().waitFor())
        // With no padding the espeak-ng file is returned as it is.
        if (padSeconds == 0) return wav
        val padded = File.createTempFile("padded", ".wav")
        // sox pad 0 N adds no silence at the start and N seconds at the end.
        assertEquals(0, ProcessBuilder("sox", wav.path, padded.path, "pad", "0", "$padSeconds").start().waitFor())
        return padded
    }

    /** Saves the recording's row and opens it on the transcript screen. */
    fun open(file: File, transcript: String? = null, summary: String? = null): String {
        // nanoTime keeps ids distinct when a test opens several rows.
        val id = "t-" + System.nanoTime()
        activity.viewModel.selectedFile = file
        runBlocking { dao.insertTranscript(TranscriptEntity(id, "Recording 1", transcript, summary, file.name, file.path, 1L, 1500L)) }
        // Passes the same 1500 duration that was stored in the row.
        activity.navController.navigate(R.id.transcriptFragment, bundleOf("transcriptId" to id, "audioDuration" to 1500L))
        idle()
        return id
    }

    /**
     * Takes one snapshot of the table and returns null when no row has that id.
     */
    fun row(id: String) = runBlocking { dao.getAllTranscripts().first() }.find { it.uuid == id }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        compose.waitForIdle()
    }

    /**
     * Polls for up to 90 s and throws IllegalStateException with "timed out" on expiry. Each round
     * moves the looper and the Compose clock on by 100 ms, then sleeps 20 ms so background threads
     * can make progress.
     */
    fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 90_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    /** Opens the overflow menu and picks an item. */
    fun menu(item: String) {
        // Assumes the first node with the Button role is the overflow menu button.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onFirst().performClick()
        compose.onNodeWithText(item).performClick()
        idle()
    }
}
