package app.transcript.jobs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.player.DeleteTranscriptCoroutine
import app.prefs.SettingsStore
import app.repository.Repository
import com.skydoves.sandwich.ApiResponse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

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

    // The transcript screen and the server jobs that fill its transcript
    val mutableUiState = MutableStateFlow(RecordingUiState())
    val uiState: MutableStateFlow<RecordingUiState> get() = mutableUiState
    val requestedTranscriptIds = mutableListOf<String>()
    var selectedFile: File? = null
    val recordingFile: File? get() = selectedFile
    var uploadName = ""
    var audioMimeType = ""
    var encodedAudio = ""
    var sourceUrl = ""
    var sourceText = ""
    @set:JvmName("setLoadingFlag")
    var isLoading = false
    val toastEvents: MutableSharedFlow<UiEvent> get() = eventsFlow
    val resultEvents: MutableSharedFlow<UiEvent> get() = eventsFlow
    val navigationEvents: MutableSharedFlow<UiEvent> get() = eventsFlow
    val errorEvents: MutableSharedFlow<UiEvent> get() = eventsFlow
    val transcriptEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val summaryEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val titleEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val deleteEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun setLoading(value: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(isLoading = value)
    }

    fun showDeleteDialog() {
        mutableUiState.value = mutableUiState.value.copy(showDeleteDialog = true)
    }

    fun hideDeleteDialog() {
        mutableUiState.value = mutableUiState.value.copy(showDeleteDialog = false)
    }

    fun resetState() {
        mutableUiState.value = RecordingUiState()
    }

    fun deleteTranscript(id: String) = viewModelScope.launch {
        DeleteTranscriptCoroutine(this@TranscriptViewModel, id).invoke(this)
        hideDeleteDialog()
        deleteEvents.emit(Unit)
    }

    // A small file goes to the server in one multipart call
    fun pollTranscript(id: String) = viewModelScope.launch { SummaryRequestJob(this@TranscriptViewModel, id).run() }

    // A large file is uploaded to a signed URL first, then processed by its file URI
    fun fetchTranscript(id: String) = viewModelScope.launch {
        uploadName = ""
        fetchUploadUrl(this@TranscriptViewModel, id)
        val file = selectedFile ?: return@launch
        if (uploadName.isEmpty()) return@launch
        val upload = repository.apiService.uploadToSignedUrl(uploadName, file.asRequestBody("audio/*".toMediaType()))
        if (upload is ApiResponse.Success) {
            ProcessAudioJob(this@TranscriptViewModel, id).run()
        } else {
            setLoading(false)
            requestedTranscriptIds.remove(id)
            resultEvents.tryEmit(UiEvent.Error(upload.toString()))
        }
    }
}
