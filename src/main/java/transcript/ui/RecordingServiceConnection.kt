/*
 * Connects an Android bound-service connection to Compose state. On connect it stores the service
 * taken from its local binder and marks it bound. On disconnect it clears both, so any UI reading
 * these states recomposes on each change.
 */
package transcript.ui

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState
import text.transcription.audio.transcribe.service.AudioRecordingService

class RecordingServiceConnection(
    private val serviceState: MutableState<AudioRecordingService?>,
    private val boundState: MutableState<Boolean>,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The cast throws if the binder is null or is not the service's LocalBinder.
        val localBinder = binder as AudioRecordingService.LocalBinder
        serviceState.value = localBinder.service
        boundState.value = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        serviceState.value = null
        boundState.value = false
    }
}
