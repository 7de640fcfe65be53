/*
 * Checks that each settings row on MainActivity's settings tab starts the right screen or dialog,
 * and that recording from the main button ends in a transcribed MP3. openSettings moves the bottom
 * navigation to the settings tab before every test, and stop clears the Robolectric microphone
 * source and closes the StubServer afterwards. The click helper taps a row by its text, waits for
 * Compose to settle and pops the next started activity, so successive calls check intents in the
 * order they were started. The shared_prefs store is read through the live activity, so it sees
 * what the screens wrote.
 */
package text.transcription.audio.transcribe.ui.settings

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.StubServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.languageset.SetLanguageActivity
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import text.transcription.audio.transcribe.service.AudioRecordingService
import text.transcription.audio.transcribe.ui.onboarding_activity.PrivacyAndTerms

@RunWith(AndroidJUnit4::class)
class SettingsFragmentTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = StubServer()
    /**
     * A getter, so every read goes to the current activity's preferences rather than keeping a
     * reference from construction time.
     */
    private val store get() = rule.activity.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    @Before
    fun openSettings() {
        rule.activity.binding!!.bottomNavigation.selectedItemId = R.id.settingsFragment
        rule.waitForIdle()
    }

    @After
    fun stop() {
        ShadowAudioRecord.clearSource()
        server.close()
    }

    /**
     * Returns null when the tap started no activity, for example when it only opened a dialog.
     * Dialog buttons sit outside the scrolling settings list, so the scroll is skipped for them.
     */
    private fun click(text: String, inDialog: Boolean = false): Intent? {
        rule.onNodeWithText(text).apply { if (!inDialog) performScrollTo() }.performClick()
        rule.waitForIdle()
        return shadowOf(rule.activity).nextStartedActivity
    }

    @Test
    fun rowsOpenTheirScreens() {
        // Each click consumes one started intent, so the intent-building rows are checked one
        // after another in a single test.
        val rate = click("Rate the app")!!
        assertEquals("market://details?id=text.transcription.audio.transcribe", rate.dataString)
        val share = click("Share the app")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("text.transcription.audio.transcribe"))
        val language = click("App language")!!
        assertEquals(SetLanguageActivity::class.java.name, language.component!!.className)
        assertTrue(language.getBooleanExtra("fromSettings", false))
        assertEquals(PrivacyAndTerms::class.java.name, click("Terms of use")!!.component!!.className)
        assertTrue(click("Privacy policy")!!.hasExtra("privacy"))
        assertEquals("fromCardView", click("Go Premium")!!.getStringExtra("fromCardView"))
        val prefs = click("Change preferences")!!
        assertEquals(OnBoardingMainActivity::class.java.name, prefs.component!!.className)
        assertTrue(prefs.hasExtra("changePrefs"))
        // Changing preferences must also store SHOW_SPLASH as false; the default of true makes a
        // missing key fail this check.
        assertFalse(store.getBoolean("SHOW_SPLASH", true))
    }

    @Test
    fun notificationAndAppSettingsDialogsOpenTheSystemPages() {
        // Notification settings only opens a dialog, so no activity starts until its Open settings
        // button is pressed.
        assertEquals(null, click("Notification settings"))
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", click("Open settings", inDialog = true)!!.action)

        // Takes the first child of the navigation host's primary fragment, which while the
        // settings tab is shown is expected to be the SettingsFragment.
        val fragment = rule.activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as SettingsFragment
        // Forces the rationale state directly so that the app-details variant of the dialog
        // appears without a real permission denial.
        fragment.settingsViewModel.setRationaleDialogVisible(true)
        rule.waitForIdle()
        val details = click("Open settings", inDialog = true)!!
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.action)
        assertEquals("package:text.transcription.audio.transcribe", details.dataString)
        // Pressing Open settings must also clear the view model's flag, or the dialog would come
        // back on the next recomposition.
        assertFalse(fragment.settingsViewModel.uiState.value.showAppSettingsDialog)

        // the daily-limit dialog's upgrade opens the plans and leaves the stored transcript id as it is
        store.edit().putString("TRANSCRIPT_ID", "t-1").commit()
        // Marking a file as selected is what brings up the daily-limit dialog whose Upgrade button
        // is pressed next.
        fragment.viewModel().setFileSelected(true)
        rule.waitForIdle()
        assertEquals("fromCardView", click("Upgrade", inDialog = true)!!.getStringExtra("fromCardView"))
        assertEquals("t-1", store.getString("TRANSCRIPT_ID", null))
    }

    @Test
    fun transcriptLanguageSheetSavesTheChosenLanguage() {
        click("Transcript language")
        val fragment = rule.activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as SettingsFragment
        val list = fragment.languageDialog.findViewById<RecyclerView>(R.id.language_list)!!
        // Languages load off the main thread. This polls up to 100 times with 50 ms sleeps, about
        // 5 s in all, and idles the main looper each time so the adapter update can land.
        for (i in 0 until 100) {
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(6, list.adapter!!.itemCount)
        // Gives the list a size and lays it out so that view holders exist. Without it,
        // findViewHolderForAdapterPosition(2) would find no holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        fragment.languageDialog.findViewById<Button>(R.id.save_button)!!.performClick()
        // Position 2 is stored as code fr, id 2 and name French, and saving must write all three
        // keys.
        assertEquals("fr", store.getString("SELECTED_TRANSCRIPT_LANGUAGE", null))
        assertEquals(2, store.getInt("SELECTED_TRANSCRIPT_LANGUAGE_ID", -1))
        assertEquals("French", store.getString("SELECTED_TRANSCRIPT_LANGUAGE_NAME", null))
        assertFalse(fragment.languageDialog.isShowing)
    }

    @Test
    fun signInRowClearsTheSkipAndOpensLogin() {
        // commit writes synchronously, so the flag is already set when the row is tapped.
        store.edit().putBoolean("IS_SKIPPED", true).commit()
        click("Sign in")
        assertFalse(store.getBoolean("IS_SKIPPED", true))
        assertEquals(R.id.loginFragment, rule.activity.navController.currentDestination?.id)
    }

    @Test
    fun mainButtonRecordsOverSettingsAndTheSavedMp3IsTranscribed() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone hears "hello world" (16 kHz mono, undithered, so each run hears the same samples), then
        // silence, in real time
        val raw = File.createTempFile("speech", ".raw")
        val wav = File.createTempFile("speech", ".wav")
        // espeak-ng and sox must be on the PATH, and a non-zero exit fails the test at once.
        assertEquals(0, ProcessBuilder("espeak-ng", "-v", "en-us+m1", "-w", wav.path, "hello world").start().waitFor())
        assertEquals(0, ProcessBuilder("sox", "-D", wav.path, "-r", "16000", "-c", "1", "-b", "16", "-e", "signed", "-t", "raw", raw.path).start().waitFor())
        // The raw file holds signed 16-bit samples, read here as little-endian shorts to match the
        // buffer the recorder fills.
        val speech = ByteBuffer.wrap(raw.readBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                    // At 16 kHz there are 16 samples per millisecond, so a 1600-sample read sleeps
                    // 100 ms and the recorder sees audio at real-time pace.
                    Thread.sleep(size / 16L)
                    // Once the speech runs out, every read is filled with zeros, which is the
                    // silence that follows the speech.
                    for (i in 0 until size) data[offset + i] = if (speech.hasRemaining()) speech.get() else 0
                    return size
                }
            }
        }
        val app = rule.activity.application
        // Builds the service directly and registers its binder for this intent, so the app's
        // bindService reaches this instance and the test can read service.elapsed.
        val service = Robolectric.buildService(AudioRecordingService::class.java).create().get()
        val intent = Intent(app, AudioRecordingService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, AudioRecordingService::class.java), service.onBind(intent))
        // Each poll advances the main looper by 100 ms of virtual time, and it gives up after 60
        // s.
        fun waitFor(condition: () -> Boolean) = rule.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            condition()
        }

        rule.activity.binding!!.fabButton.performClick()
        // The Pause label appears only once recording has actually started.
        waitFor { rule.onAllNodes(hasText("Pause")).fetchSemanticsNodes().isNotEmpty() }
        // Back while recording asks first; cancel keeps the recording
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_button)!!.performClick()
        // Waits until the service's elapsed value reaches 2, which shows recording went on after
        // the back dialog was cancelled.
        waitFor { service.elapsed.value >= 2 }
        assertEquals(R.id.settingsFragment, rule.activity.navController.currentDestination?.id)
        rule.onNodeWithText("Stop recording").performClick()

        val dao = rule.activity.viewModel.repository.transcriptDao
        // Reads the first emission of the transcript list. singleOrNull gives null both when there
        // is no row and when there is more than one.
        fun row() = runBlocking { dao.getAllTranscripts().first() }.singleOrNull()
        waitFor { row()?.transcript != null }
        assertEquals(R.id.transcriptFragment, rule.activity.navController.currentDestination?.id)
        assertTrue(row()!!.transcript!!.contains("hello world"))
        val mp3 = File(row()!!.filePath!!).readBytes()
        // The file must start with an MPEG audio frame sync. Masking the protection bit accepts
        // 0xF2 and 0xF3, the MPEG-2 Layer III headers that cover 16 kHz audio.
        assertEquals(0xFF, mp3[0].toInt() and 0xFF)
        assertEquals(0xF2, mp3[1].toInt() and 0xFE)
    }
}
