/*
 * Records audio in a bound service and publishes elapsed time and recording state as read-only
 * flows. Start and stop launch their work on one IO scope, and internal fields let code elsewhere
 * in the module read and set the recorder, file and jobs. stopRecordingAndConvert first awaits the
 * stop, then checks the output file and converts it to MP3 while holding the stop mutex.
 */
package text.transcription.audio.transcribe.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioRecord
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.audio.recording.StopRecordingJob
import app.audio.recording.convertTempFile
import app.audio.recording.convertToMp3
import app.audio.recording.runRecording
import text.transcription.audio.transcribe.R
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class AudioRecordingService : Service() {
    /**
     * Carries the service instance, so an in-process client can call its methods directly after
     * binding.
     */
    class LocalBinder(val service: AudioRecordingService) : Binder()

    private val binder = LocalBinder(this)

    internal var audioRecord: AudioRecord? = null
    internal var outputStream: RandomAccessFile? = null
    internal var outputFile: File? = null
    internal var recordingJob: Job? = null
    internal var conversionJob: Job? = null
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later start, stop
     * and convert launches still run.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    internal val stopMutex = Mutex()

    internal val _elapsed = MutableStateFlow(0L)
    val elapsed: StateFlow<Long> = _elapsed.asStateFlow()
    internal val _state = MutableStateFlow(RecordingState.IDLE)
    val state: StateFlow<RecordingState> = _state.asStateFlow()
    internal var bytesWritten = 0L

    companion object {
        internal const val CHANNEL_ID = "AudioRecordingChannel"
        // Peak of the latest buffer written, 0 to 1, for the recorder's waveform
        internal val level = MutableStateFlow(0f)
        /**
         * On API 26 and later a channel must exist before the notification is built, so it is
         * created first; on older versions the channel id is ignored.
         */
        internal fun createNotification(service: AudioRecordingService): Notification {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nm =
                    service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.createNotificationChannel(RecordingChannelFactory.create())
            }

            val builder = NotificationCompat.Builder(service, CHANNEL_ID)
            // Ongoing, so the user cannot swipe the notification away while recording.
            return builder.setContentTitle("Recording Audio")
                .setSmallIcon(R.drawable.ic_mic)
                .setOngoing(true)
                .build()
        }
    }

    fun startRecording(outputFile: File) {
        // A call made while already RECORDING is ignored; any other state starts a new recording.
        if (_state.value == RecordingState.RECORDING) return
        scope.launch {
            runRecording(outputFile)
        }
    }

    /**
     * Returns at once, before the stop finishes; callers that need the stopped file use
     * stopRecordingAndConvert instead.
     */
    fun stopRecording() {
        scope.launch {
            StopRecordingJob(this@AudioRecordingService).run()
        }
    }

    suspend fun stopRecordingAndConvert(mp3TempFile: File): File? {
        // The stop takes the stop mutex itself, so it is awaited before the lock: the recorder is
        // released and the file closed before the file is checked and converted.
        StopRecordingJob(this).run()
        stopMutex.withLock {
            return try {
                // A null outputFile also returns null here, since null?.exists() is null and null
                // != true; an existing file of length 0 returns null too.
                if (outputFile?.exists() != true ||
                    outputFile?.length() == 0L
                ) {
                    return null
                }

                withContext(Dispatchers.IO) {
                    convertToMp3(mp3TempFile)
                }
            } catch (e: Exception) {
                Timber.e(
                    e,
                    "Error in stopRecordingAndConvert: ${e.message}"
                )
                null
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        // scope is not cancelled in this method, so the temp-file conversion is left running
        // after onDestroy returns.
        scope.launch {
            // The conversion runs on the service's own scope, not on the caller's.
            convertTempFile()
        }
    }
}
