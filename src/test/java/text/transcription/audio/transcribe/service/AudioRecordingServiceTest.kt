/*
 * Drives AudioRecordingService through its local binder, while ShadowAudioRecord supplies its
 * samples. feedMicrophone() installs the sample source before each test, a test may replace it,
 * and tearDown() clears it. Tests poll the wall clock with waitFor(), because the service reads
 * audio and writes the PCM file off the test thread.
 */
package text.transcription.audio.transcribe.service

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.audio.recording.pauseRecording
import java.io.File
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class AudioRecordingServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val pcm = File(context.cacheDir, "recording.pcm")
    private val controller = Robolectric.buildService(AudioRecordingService::class.java).create()
    /**
     * JUnit makes a new instance for each test, so each test binds a freshly created service.
     */
    private val service = (controller.get().onBind(Intent()) as AudioRecordingService.LocalBinder).service

    @Before
    fun feedMicrophone() {
        // A 440 Hz tone, delivered at the real pace of 16 kHz mono
        var t = 0
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                    // Sleeps 1 ms per 16 samples, which is the 16 kHz pace: a read of 1600 samples
                    // blocks for 100 ms. t keeps counting across reads, so the sine has no jumps,
                    // and its peak of 8000 stays within the 16-bit range.
                    Thread.sleep(size / 16L)
                    for (i in 0 until size) data[offset + i] = (8000 * sin(2 * PI * 440 * t++ / 16000)).toInt().toShort()
                    return size
                }
            }
        }
    }

    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    /**
     * Polls every 20 ms and fails with "timed out" after 10 s.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun resumeAppendsToWhatWasRecorded() {
        service.startRecording(pcm)
        waitFor { pcm.length() > 0 }
        assertEquals("AudioRecordingChannel", shadowOf(service).lastForegroundNotification.channelId)
        runBlocking { service.pauseRecording() }
        assertEquals(RecordingState.PAUSED, service.state.value)
        val paused = pcm.readBytes()

        service.startRecording(pcm)
        waitFor { pcm.length() > paused.size }
        runBlocking { service.pauseRecording() }
        // The first paused.size bytes must be unchanged, so resuming adds bytes to the file
        // instead of rewriting it.
        assertArrayEquals(paused, pcm.readBytes().copyOf(paused.size))
    }

    @Test
    fun stopBeforeAnyAudioGivesNoFile() {
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                /**
                 * Returns no samples and sleeps 10 ms per call, so the reader does not spin and
                 * nothing is ever written.
                 */
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean) =
                    0.also { Thread.sleep(10) }
            }
        }
        service.startRecording(pcm)
        waitFor { service.state.value == RecordingState.RECORDING }
        val mp3 = File(context.cacheDir, "audio_2.mp3")
        assertNull(runBlocking { service.stopRecordingAndConvert(mp3) })
        assertFalse(mp3.exists())
    }

    @Test
    fun destroyWhileRecordingStopsAndConverts() {
        service.startRecording(pcm)
        waitFor { pcm.length() > 0 }
        // The test never calls stop. After the controller destroys the service, the service must
        // wind down and convert the audio on its own.
        controller.destroy()
        waitFor { !service.scope.isActive }
        assertEquals(RecordingState.IDLE, service.state.value)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(File(context.cacheDir, "temp_converted.mp3").length() > 0)
    }
}
