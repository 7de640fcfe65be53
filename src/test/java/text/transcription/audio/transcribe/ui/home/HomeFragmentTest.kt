/*
 * Runs the real MainActivity through a Compose rule and checks the home list, its row menu,
 * recording, importing and shared audio. Rows are inserted and read straight through the app's
 * repository. The UI is awaited with waitFor(), which idles the main looper on every poll. Limits
 * are driven by the counters in "shared_prefs". System dialogs, pickers and started activities are
 * handled through Robolectric shadows.
 */
package text.transcription.audio.transcribe.ui.home

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.SingletonComponentImpl
import app.home.ui.SaveRecordingAction
import app.repository.Repository
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource.toDataSource
import org.robolectric.shadows.ShadowToast
import text.transcription.audio.transcribe.BaseApp
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
class HomeFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    private val store = app.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    /**
     * Rows written and read here are expected to appear on the screen, so the test shares the data
     * the screen shows.
     */
    private val repository = (app.generatedComponent() as SingletonComponentImpl).repositoryProvider.get() as Repository

    /**
     * This init block is declared before the compose rule, so the property is set before the rule
     * is built and the activity starts.
     */
    init {
        // Nothing the main screen fetches leaves this machine
        System.setProperty("transcribe.server", "http://127.0.0.1:9")
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        // Both are cleared so the tone source and the server property do not carry into later
        // tests.
        ShadowAudioRecord.clearSource()
        System.clearProperty("transcribe.server")
    }

    /**
     * The first emission of the flow is the current table contents.
     */
    private fun rows() = runBlocking { repository.getAllTranscripts().first() }

    /**
     * The text and summary are built from the title given here. A later rename does not change
     * them, which the copy and share checks rely on.
     */
    private fun insert(uuid: String, title: String, starred: Boolean = false) = runBlocking {
        repository.transcriptDao.insertTranscript(
            TranscriptEntity(uuid, title, "The words of $title.", "A summary of $title.", "$uuid.mp3", "/nowhere/$uuid.mp3", 1_000L, 65_000L, starred)
        )
    }

    /**
     * Idling inside the condition lets posted main-thread work run between polls. The wait lasts
     * at most 20 s.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Unlike onNodeWithText, this does not throw when no node matches.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The title is only waited for. The click targets the single "Starred" description, so it only
     * works while exactly one row is shown.
     */
    private fun openMenuOf(title: String) {
        waitFor { shows(title) }
        compose.onNodeWithContentDescription("Starred").performClick()
    }

    private fun onTranscriptScreen() = compose.activity.navController.currentDestination?.id == R.id.transcriptFragment

    @Test
    fun listsSavedTranscriptsWithStarredTabAndSearch() {
        compose.onNodeWithText(app.getString(R.string.home_empty)).assertExists()
        insert("a", "Team meeting", starred = true)
        insert("b", "Lecture notes")
        waitFor { shows("Team meeting") && shows("Lecture notes") }

        compose.onNodeWithText("Starred").performClick()
        waitFor { !shows("Lecture notes") }
        assertTrue(shows("Team meeting"))
        compose.onNodeWithText("All").performClick()
        waitFor { shows("Lecture notes") }

        // performTextInput appends text. Typing "zz" after "lect" gives "lectzz", which matches
        // nothing and brings up the empty-search text.
        compose.onNode(hasSetTextAction()).performTextInput("lect")
        waitFor { !shows("Team meeting") }
        assertTrue(shows("Lecture notes"))
        compose.onNode(hasSetTextAction()).performTextInput("zz")
        waitFor { shows(app.getString(R.string.home_empty_search)) }

        // each resume reloads the list through one collector, not one more every time
        val home = compose.activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .childFragmentManager.fragments.first() as HomeFragment
        // The children of the view model's Job are its running coroutines. Three pause/resume
        // cycles must leave their count where it started.
        val loads = home.settingsViewModel().viewModelScope.coroutineContext[Job]!!
        val running = loads.children.count()
        // Moving to STARTED and back to RESUMED is one onPause/onResume cycle.
        repeat(3) { compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED) }
        waitFor { loads.children.count() == running }
    }

    @Test
    fun rowsStayAfterComingBackFromATranscriptEvenWhenTheListLoadsAtOnce() {
        insert("a", "Team meeting")
        waitFor { shows("Team meeting") }
        compose.onNodeWithText("Team meeting").performClick()
        waitFor { onTranscriptScreen() }
        // Room's queries are waited for, so the reloaded list can arrive before onResume returns
        val io = Executors.newSingleThreadExecutor()
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            // get() blocks until the query finishes, so Room's disk work completes inside the call
            // that asked for it.
            override fun executeOnDiskIO(runnable: Runnable) { io.submit(runnable).get() }
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
            override fun isMainThread() = Looper.getMainLooper().isCurrentThread
        })
        try {
            // The back press is dispatched on the main thread.
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            waitFor { !onTranscriptScreen() }
            waitFor { shows("Team meeting") }
        } finally {
            // The default executors are restored even if a wait fails, so later tests run with
            // them.
            ArchTaskExecutor.getInstance().setDelegate(null)
            io.shutdown()
        }
    }

    @Test
    fun rowMenuRenamesStarsCopiesSharesAndDeletes() {
        insert("a", "Team meeting")
        openMenuOf("Team meeting")
        compose.onNodeWithText(app.getString(R.string.marked)).performClick()
        // Starring also raises the favourite counter from 0 to 1.
        waitFor { rows().single().starred }
        assertEquals(1, store.getInt("DAILY_FAVOURITE_LIMIT", 0))

        openMenuOf("Team meeting")
        compose.onNodeWithText("Rename").performClick()
        val rename = ShadowDialog.getLatestDialog()
        // The surrounding spaces are trimmed when saved, as the title check below shows.
        rename.findViewById<EditText>(R.id.titleEditText)!!.setText(" Weekly sync ")
        rename.findViewById<View>(R.id.renameButton)!!.performClick()
        waitFor { shows("Weekly sync") }
        assertEquals("Weekly sync", rows().single().title)

        openMenuOf("Weekly sync")
        compose.onNodeWithText("Copy").performClick()
        compose.onNodeWithText("Summary").performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The summary still carries the original title, because renaming does not touch it.
        assertEquals("A summary of Team meeting.", clipboard!!.primaryClip!!.getItemAt(0).text)

        openMenuOf("Weekly sync")
        compose.onNodeWithText("Share").performClick()
        compose.onNodeWithText("Transcript").performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        // The share is wrapped in a chooser, and the real intent is its EXTRA_INTENT.
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("The words of Team meeting.", sent.getStringExtra(Intent.EXTRA_TEXT))

        openMenuOf("Weekly sync")
        compose.onNodeWithText("Delete").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteButton)!!.performClick()
        waitFor { shows(app.getString(R.string.home_empty)) }
        assertTrue(rows().isEmpty())
    }

    @Test
    fun favouritePastTheDailyLimitOpensThePremiumPopup() {
        // With the counter already at 3, starring is refused: the row stays unstarred and the
        // counter stays at 3.
        store.edit().putInt("DAILY_FAVOURITE_LIMIT", 3).commit()
        insert("a", "Team meeting")
        openMenuOf("Team meeting")
        compose.onNodeWithText(app.getString(R.string.marked)).performClick()
        waitFor { shows(app.getString(R.string.home_premium_message)) }
        assertFalse(rows().single().starred)
        assertEquals(3, store.getInt("DAILY_FAVOURITE_LIMIT", 0))

        compose.onNodeWithText(app.getString(R.string.yea)).performClick()
        assertEquals("fromCardView", shadowOf(compose.activity).nextStartedActivity.getStringExtra("fromCardView"))
        waitFor { !shows(app.getString(R.string.home_premium_message)) }
    }

    @Test
    fun recordingFromTheMainButtonIsSavedAsMp3AndOpened() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The level is shared by every service; an earlier test's recording must not count as this one's audio
        AudioRecordingService.level.value = 0f
        var t = 0
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                    Thread.sleep(size / 16L)
                    for (i in 0 until size) data[offset + i] = (8000 * sin(2 * PI * 440 * t++ / 16000)).toInt().toShort()
                    return size
                }
            }
        }
        val service = Robolectric.buildService(AudioRecordingService::class.java).create().get()
        val intent = Intent(app, AudioRecordingService::class.java)
        // Makes the activity's bindService for this intent receive this service's binder, so the
        // test can read its state.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, AudioRecordingService::class.java), service.onBind(intent))

        compose.activity.binding!!.fabButton.performClick()
        waitFor { shows("Pause") }
        // Waits until at least one second has elapsed and the tone shows as a level, so the saved
        // audio is not empty.
        waitFor { service.elapsed.value >= 1 && AudioRecordingService.level.value > 0.2f }
        compose.onNodeWithText("Pause").performClick()
        waitFor { shows("Resume") }
        compose.onNodeWithText("Resume").performClick()
        waitFor { shows("Pause") }
        compose.onNodeWithText("Stop and save").performClick()

        waitFor { onTranscriptScreen() && rows().isNotEmpty() }
        val saved = rows().single()
        assertEquals("Recording 1", saved.title)
        // The count is checked as the value the app leaves after one saved recording.
        assertEquals(2, store.getInt("TRANSCRIPT_COUNT", 0))
        val mp3 = File(saved.filePath!!).readBytes()
        // These are the first two bytes of an MPEG audio frame header. The 0xFE mask ignores the
        // lowest bit, so a second byte of 0xF2 or 0xF3 passes.
        assertEquals(0xFF, mp3[0].toInt() and 0xFF)
        assertEquals(0xF2, mp3[1].toInt() and 0xFE)
    }

    @Test
    fun recordingAsksForTheMicrophoneFirst() {
        compose.activity.binding!!.fabButton.performClick()
        // No permission has been granted, so the tap must only ask for it and must not start
        // recording.
        waitFor { shadowOf(compose.activity).lastRequestedPermission != null }
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), shadowOf(compose.activity).lastRequestedPermission.requestedPermissions)
        assertFalse(shows("Pause"))

        // Once refused, the app explains and offers its settings page
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        compose.activity.binding!!.fabButton.performClick()
        waitFor { shows("Open settings") }
        compose.onNodeWithText("Open settings").performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(compose.activity).nextStartedActivity.action)
        waitFor { !shows("Open settings") }
    }

    @Test
    fun backAsksBeforeLeavingTheApp() {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.exitButton) != null }
        // Only the dialog's exit button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exitButton)!!.performClick()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun audioSharedFromAnotherAppIsSavedAndOpened() {
        // a file the media retriever cannot read is not taken, and the user is told
        val unreadable = File(app.cacheDir, "broken.m4a").apply { writeBytes(ByteArray(16)) }
        // setDataSource throws for this one path. The zero-filled voice.m4a below has no exception
        // registered, so it is accepted.
        ShadowMediaMetadataRetriever.addException(toDataSource(unreadable.absolutePath), IllegalArgumentException("setDataSource failed"))
        compose.runOnUiThread {
            compose.activity.viewModel.sharedAudioFile = unreadable
            compose.activity.navController.navigate(R.id.main_navigation, bundleOf("fromOtherApp" to true))
        }
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.errorFile) }
        assertTrue(rows().isEmpty())
        assertFalse(onTranscriptScreen())

        val shared = File(app.cacheDir, "voice.m4a").apply { writeBytes(ByteArray(2048)) }
        compose.runOnUiThread {
            compose.activity.viewModel.sharedAudioFile = shared
            compose.activity.navController.navigate(R.id.main_navigation, bundleOf("fromOtherApp" to true))
        }
        waitFor { onTranscriptScreen() && rows().isNotEmpty() }
        // The shared file is stored under its own path and is not copied.
        assertEquals(shared.absolutePath, rows().single().filePath)
    }

    /**
     * Must follow a step that opened the picker. The shadow hands back the latest
     * startActivityForResult intent, which is then answered with RESULT_OK and a file Uri.
     */
    private fun pickAudio(file: File) {
        val request = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        assertArrayEquals(arrayOf("audio/*"), request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun openImport() {
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText(app.getString(R.string.home_import)).performClick()
    }

    @Test
    fun importedAudioIsCopiedSavedAndOpened() {
        // A repeating 0..255 byte pattern, so a byte-for-byte comparison catches truncation or
        // shifting.
        val picked = File(app.filesDir, "picked.mp3").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        openImport()
        pickAudio(picked)
        waitFor { onTranscriptScreen() && rows().isNotEmpty() }
        val saved = rows().single()
        assertArrayEquals(picked.readBytes(), File(saved.filePath!!).readBytes())
        assertEquals(File(app.filesDir, "audio_recordings"), File(saved.filePath!!).parentFile)
    }

    @Test
    fun importStopsAtTheDailyFreeLimitAndAtTheSizeLimit() {
        store.edit().putInt("DAILY_FREE_TRANSCRIPT", 4).commit()
        openImport()
        waitFor { shows(app.getString(R.string.home_premium_message)) }
        // Null shows that the document picker was never opened.
        assertNull(shadowOf(compose.activity).nextStartedActivityForResult)
        compose.onNodeWithText(app.getString(R.string.cancel)).performClick()

        // 51201 KB: one KB over the limit
        store.edit().putInt("DAILY_FREE_TRANSCRIPT", 0).commit()
        // setLength sizes the file to 52,429,824 bytes without writing data.
        val large = File(app.filesDir, "large.mp3").apply { RandomAccessFile(this, "rw").use { it.setLength(51_201L * 1024) } }
        openImport()
        pickAudio(large)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.file_size_warning) }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.etCategoryName))
        assertTrue(rows().isEmpty())
        // the refused file leaves no copy behind
        assertTrue(File(app.filesDir, "audio_recordings").listFiles()!!.isEmpty())
        assertFalse(onTranscriptScreen())
    }

    @Test
    fun aRecordingPastTheDailyFreeLimitIsNotSaved() {
        store.edit().putInt("DAILY_FREE_TRANSCRIPT", 4).commit()
        val host = compose.activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val home = host.childFragmentManager.fragments.first() as HomeFragment
        compose.activity.viewModel.selectedFile = File(app.cacheDir, "take.mp3").apply { writeBytes(byteArrayOf(1, 2)) }
        // Saves the recording directly on the main thread, skipping the recording screen, so only
        // the free-limit check decides the outcome.
        compose.runOnUiThread { SaveRecordingAction(home).invoke() }
        waitFor { shows(app.getString(R.string.home_premium_message)) }
        assertTrue(rows().isEmpty())
        assertFalse(onTranscriptScreen())
    }
}
