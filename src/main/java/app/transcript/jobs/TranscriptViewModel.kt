/*
 * Holds the state that MainActivity and its fragments share: a RecordingUiState flow for dialogs,
 * loading and the recorder overlay, a single selected-file slot, transcript texts and URLs, and
 * one-shot event flows. Screens call its setters and collect its flows. Jobs such as
 * InsertTranscriptJob, SummaryRequestJob and ProcessAudioJob are handed this view model and work
 * on the same fields, so a transcript request depends on the selected file and URLs being set
 * before pollTranscript or fetchTranscript runs.
 */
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
import kotlinx.coroutines.flow.update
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

    /**
     * uiEvents, toastEvents, resultEvents, navigationEvents and errorEvents all return this one
     * flow, so a collector of any of them sees every event emitted through the others. There is no
     * replay: an event emitted while nothing collects is lost.
     */
    val eventsFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvents: MutableSharedFlow<UiEvent> get() = eventsFlow

    // MainActivity appends the device's query parameters on start
    var homeUrl = "https://api.example/app/grid.php?page=home&type=home"
    var splashUrl = "https://api.example/app/grid.php?page=splash&type=splash"

    // An audio file another app shared with this one: the home screen saves it as the selected file
    var sharedAudioFile: File?
        get() = selectedFile
        set(value) { selectedFile = value }

    // The FAB asks the home or settings screen to start a recording
    fun setSubmitting(value: Boolean) = mutableUiState.update { it.copy(transcribeRequested = value) }

    suspend fun fetchPremiumIap() = PremiumIapFetcher(this).fetch()

    // Settings: the pro state it reads, the recorder overlay (shown once the microphone is granted,
    // hidden when leaving it is confirmed) and the recorded file it saves
    val mutableUiState = MutableStateFlow(RecordingUiState())
    val uiState: MutableStateFlow<RecordingUiState> get() = mutableUiState
    /**
     * setFileSelected and setRecordingState both set only showRecorder, and neither of them
     * touches selectedFile.
     */
    fun setFileSelected(value: Boolean) = mutableUiState.update { it.copy(showRecorder = value) }
    fun setRecordingState(value: Boolean) = mutableUiState.update { it.copy(showRecorder = value) }
    /**
     * recordedFile, recordingFile, getSelectedFile and sharedAudioFile all read selectedFile.
     * removeRecordingFile therefore also clears a file that the home screen selected or that
     * another app shared.
     */
    val recordedFile: File? get() = selectedFile
    fun removeRecordingFile() {
        selectedFile = null
    }
    fun setPlaybackState(value: Boolean) = mutableUiState.update { it.copy(isPlaying = value) }
    // Home: the recorder, the audio file to save, and what a row hands to the next screen
    data class RecorderState(val isRecording: Boolean = false)
    /**
     * recordLiveAudio checks this flag for each level, so setRecording(false) ends its waveform
     * reading.
     */
    val recorderState = MutableStateFlow(RecorderState())
    fun setRecording(value: Boolean) {
        recorderState.value = RecorderState(value)
    }
    /**
     * The JvmName stops the property's getter from clashing on the JVM with the getSelectedFile
     * function below, since both would otherwise be named getSelectedFile.
     */
    @get:JvmName("selectedFileValue") var selectedFile: File? = null
    fun getSelectedFile() = selectedFile
    var encodedAudio = ""
    // The text a home row hands to AI Magic, the same text the transcript screen hands it
    var selectedTranscriptText: String
        get() = sourceText
        set(value) { sourceText = value }
    private var selectedCategory = ""
    fun setSelectedCategory(value: String) {
        selectedCategory = value
    }
    private var fromTranscriptScreen = false
    fun setFromTranscriptScreen(value: Boolean) {
        fromTranscriptScreen = value
    }
    fun getFromTranscriptScreen() = fromTranscriptScreen
    fun saveTranscript(transcriptId: String, title: String, fileName: String, filePath: String, timeStamp: Long, duration: Long) {
        // Runs in the injected scope, not in viewModelScope, so the cancellation of viewModelScope
        // when the view model is cleared does not reach the insert.
        scope.launch { InsertTranscriptJob(this@TranscriptViewModel, transcriptId, title, fileName, filePath, timeStamp, duration).run() }
    }
    fun setLoading(value: Boolean) {
        mutableUiState.update { it.copy(isLoading = value) }
    }
    // Home's multi-select mode; back in it asks before leaving it (PremiumDialog)
    private var editingMode = false
    private var selectAll = false
    private val selection = mutableListOf<String>()
    fun setEditingMode(value: Boolean) {
        editingMode = value
    }
    fun setSelectAll(value: Boolean) {
        selectAll = value
    }
    fun clearSelection() = selection.clear()
    // The transcript screen and the server jobs that fill its transcript
    val requestedTranscriptIds = mutableListOf<String>()
    val recordingFile: File? get() = selectedFile
    var signedUrl = ""
    var fileUri = ""
    var sourceUrl = ""
    var sourceText = ""
    /**
     * The setter gets another JVM name because setLoading(Boolean) above already takes that
     * signature. This flag is separate from the isLoading in uiState.
     */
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

    fun showDeleteDialog() {
        mutableUiState.value = mutableUiState.value.copy(showDeleteDialog = true)
    }

    fun hideDeleteDialog() {
        mutableUiState.value = mutableUiState.value.copy(showDeleteDialog = false)
    }

    /**
     * Returns uiState to its defaults and clears the selected file and the encoded audio. The
     * selection, category, URLs and texts keep their values.
     */
    fun resetState() {
        mutableUiState.value = RecordingUiState()
        selectedFile = null
        encodedAudio = ""
    }

    /**
     * The dialog is hidden and deleteEvents is emitted only after DeleteTranscriptCoroutine
     * returns, so the dialog stays open while the delete runs.
     */
    fun deleteTranscript(id: String) = viewModelScope.launch {
        DeleteTranscriptCoroutine(this@TranscriptViewModel, id).invoke(this)
        hideDeleteDialog()
        deleteEvents.emit(Unit)
    }

    // A small file goes to the server in one multipart call
    fun pollTranscript(id: String) = viewModelScope.launch { SummaryRequestJob(this@TranscriptViewModel, id).run() }

    // A large file is uploaded to a signed URL first, then processed by its file URI
    fun fetchTranscript(id: String) = viewModelScope.launch {
        // Cleared first so that a URL left from an earlier request is never reused. If it is still
        // empty after fetchUploadUrl, the job stops without uploading.
        signedUrl = ""
        fetchUploadUrl(this@TranscriptViewModel, id)
        val file = selectedFile ?: return@launch
        if (signedUrl.isEmpty()) return@launch
        val upload = repository.apiService.uploadToSignedUrl(signedUrl, file.asRequestBody("audio/*".toMediaType()))
        if (upload is ApiResponse.Success) {
            ProcessAudioJob(this@TranscriptViewModel, id).run()
        } else {
            // On any other response, loading stops, the id is removed from requestedTranscriptIds,
            // and the response's text goes out as UiEvent.Error on the shared event flow.
            setLoading(false)
            requestedTranscriptIds.remove(id)
            resultEvents.tryEmit(UiEvent.Error(upload.toString()))
        }
    }
}
