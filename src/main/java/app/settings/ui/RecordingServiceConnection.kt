/*
 * Feeds a bound-service connection into Compose state: on connect it publishes the recording
 * service and marks it bound, and on disconnect it clears both.
 */
package app.settings.ui

class RecordingServiceConnection(
    private val serviceState: androidx.compose.runtime.MutableState<text.transcription.audio.transcribe.service.AudioRecordingService?>,
    private val isBound: androidx.compose.runtime.MutableState<Boolean>
) : android.content.ServiceConnection {

    override fun onServiceConnected(name: android.content.ComponentName?, service: android.os.IBinder?) {
        // The cast throws if the binder is null or of another type, and both states then stay
        // unchanged.
        val binder = service as text.transcription.audio.transcribe.service.AudioRecordingService.LocalBinder
        serviceState.value = binder.service
        isBound.value = true
    }

    override fun onServiceDisconnected(name: android.content.ComponentName?) {
        serviceState.value = null
        isBound.value = false
    }
}
