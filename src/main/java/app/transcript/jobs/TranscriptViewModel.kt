package app.transcript.jobs

import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import app.repository.Repository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

/** The view model MainActivity and its fragments share. */
class TranscriptViewModel(
    val repository: Repository,
    val prefs: SettingsStore,
    val json: Json,
    val scope: CoroutineScope,
) : ViewModel() {
    val prefsManager: SettingsStore get() = prefs

    val eventsFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvents: MutableSharedFlow<UiEvent> get() = eventsFlow

    // MainActivity appends the device's query parameters on start
    var homeUrl = "https://api.example/app/grid.php?page=home&type=home"
    var splashUrl = "https://api.example/app/grid.php?page=splash&type=splash"

    // An audio file another app shared with this one
    var sharedAudioFile: File? = null

    // The FAB asks the home screen to start a recording
    val submitting = MutableStateFlow(false)
    fun setSubmitting(value: Boolean) {
        submitting.value = value
    }

    suspend fun fetchPremiumIap() = PremiumIapFetcher(this).fetch()

    // Settings: the pro state it reads, the recorder overlay flag and the exit-recording reset
    val mutableUiState = MutableStateFlow(RecordingUiState())
    val uiState: MutableStateFlow<RecordingUiState> get() = mutableUiState
    fun setFileSelected(value: Boolean) = mutableUiState.update { it.copy(fileSelected = value) }
    fun setRecordingState(value: Boolean) = mutableUiState.update { it.copy(isRecording = value) }
    fun setPlaybackState(value: Boolean) = mutableUiState.update { it.copy(isPlaying = value) }
}
