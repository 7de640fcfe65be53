/*
 * Covers the transcript screen's processing paths. A plain recording gets transcript, title and
 * summary from the server, a large premium file is uploaded before processing, free users meet the
 * size and duration gates, a failed job shows an error dialog, and the player plays and seeks.
 * Purchase state is read from the preferences file named after the package, and TranscriptScreen
 * inserts rows, opens them and polls the loopers.
 */
package text.transcription.audio.transcribe.ui.transcript

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.transcript.jobs.UiEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity

@RunWith(AndroidJUnit4::class)
class TranscriptFragmentTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val screen = TranscriptScreen(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The purchased flag lives in the package-named preferences, not in shared_prefs.
     */
    private val purchases = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    @Test
    fun spokenRecordingGetsTranscriptTitleAndSummaryFromTheServerOnItsTabs() {
        // No transcript or summary is given, so the screen has to fetch them from the server.
        val id = screen.open(screen.speech("hello world"))
        screen.waitFor { screen.row(id)?.transcript.orEmpty().isNotEmpty() }
        val saved = screen.row(id)!!
        assertTrue(saved.transcript!!.contains("hello world"))
        // the screen shows the row once the database hands on the update
        screen.waitFor { compose.onAllNodesWithText(saved.title!!).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(saved.summary!!, substring = true).assertExists()
        compose.onNodeWithText("Transcript").performClick()
        compose.onAllNodesWithText("hello world", substring = true).onFirst().assertExists()
    }

    @Test
    fun largeFileOfAPremiumUserIsUploadedToASignedUrlThenProcessed() {
        purchases.edit().putBoolean("purchased", true).commit()
        val wav = screen.speech("hello world").apply { appendBytes(ByteArray(5200 * 1024)) }
        val id = screen.open(wav)
        screen.waitFor { screen.row(id)?.transcript.orEmpty().isNotEmpty() }
        assertTrue(screen.row(id)!!.transcript!!.contains("hello world"))
        assertTrue(screen.activity.viewModel.fileUri.startsWith("upload://"))
    }

    @Test
    fun freeUsersMeetTheSizeAndDurationGatesInsteadOfTheServer() {
        // The same kind of padding for a free user must show the premium dialog and leave the
        // row's transcript null.
        val large = screen.speech("hello world").apply { appendBytes(ByteArray(3100 * 1024)) }
        val sized = screen.open(large)
        compose.onNodeWithText(context.getString(R.string.premium_upgrade)).performClick()
        assertEquals(OnBoardingMainActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component?.className)
        compose.onNodeWithText(context.getString(R.string.premium_title)).assertDoesNotExist()
        assertNull(screen.row(sized)!!.transcript)

        val long = screen.speech("hello world")
        // The duration key is read in milliseconds, so this reports a far longer recording than
        // the free path accepts, while the file itself stays short.
        ShadowMediaMetadataRetriever.addMetadata(long.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000001000")
        val timed = screen.open(long)
        compose.onNodeWithText(context.getString(R.string.premium_not_now)).performClick()
        compose.onNodeWithText(context.getString(R.string.premium_title)).assertDoesNotExist()
        assertNull(screen.row(timed)!!.transcript)
    }

    @Test
    fun failedProcessingShowsTheErrorDialogWhichClosesTheScreen() {
        // Pointing the encoded audio at an upload that does not exist makes processing fail, which
        // brings up the error dialog.
        screen.activity.viewModel.encodedAudio = "upload://missing"
        screen.open(screen.speech("hello world"))
        screen.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnOk)!!.performClick()
        screen.idle()
        assertEquals(R.id.homeFragment, screen.activity.navController.currentDestination?.id)
    }

    @Test
    fun recordingPlaysAndSeeks() {
        // Thirty seconds of silence after the speech gives roughly 31 s of audio, long enough for
        // 15 s seeks in both directions.
        screen.open(screen.speech("hello world", padSeconds = 30), summary = "Hello world.")
        val slider = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        // Reads the current value of the only node that reports a progress range, which is the
        // slider.
        fun progress() = compose.onNode(slider).fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current
        // the player reports the recording's length (about 31 s) once prepared
        screen.waitFor { compose.onAllNodesWithText("00:3", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Robolectric's audio output takes samples as fast as they come, so a running player can reach the
        // end before the next click: its thread waits while play and pause are pressed
        val playback = ShadowLooper.getAllLoopers().filter { it.thread.name == "ExoPlayer:Playback" && it.thread.isAlive }
        // Pausing the live playback loopers keeps the player from reaching the end between the
        // play and pause clicks.
        playback.forEach { shadowOf(it).pause() }
        compose.onNodeWithContentDescription("Play Recording").performClick()
        compose.onNodeWithContentDescription("Pause Recording").performClick()
        playback.forEach { shadowOf(it).unPause() }
        compose.onNodeWithContentDescription("Play Recording").assertExists()
        val start = progress()
        compose.onNodeWithContentDescription("Forward 15s").performClick()
        val ahead = progress()
        // If the slider runs from 0 to 1, 15 s of about 31 s is about 0.48, which clears the 0.4
        // margin.
        assertTrue("$start -> $ahead", ahead > start + 0.4f)
        compose.onNodeWithContentDescription("Rewind 15s").performClick()
        assertTrue("$ahead -> ${progress()}", progress() < ahead - 0.4f)
    }
}
