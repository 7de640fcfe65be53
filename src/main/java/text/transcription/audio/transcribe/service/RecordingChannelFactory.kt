/*
 * Builds the notification channel that recording notifications post to, keyed by
 * AudioRecordingService.CHANNEL_ID. Channels exist only from API 26, hence the RequiresApi guard.
 */
package text.transcription.audio.transcribe.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

internal object RecordingChannelFactory {
    // Low importance: the ongoing recording notification makes no sound.
    @RequiresApi(Build.VERSION_CODES.O)
    fun create() = NotificationChannel(
        AudioRecordingService.CHANNEL_ID, "Audio Recording", NotificationManager.IMPORTANCE_LOW
    )
}
