/*
 * Runs AI Magic requests and holds the screen state. The flag setters copy TextTransformUiState
 * into Compose state, transform posts the text and reports the result on eventsFlow, and
 * fetchLanguages fills the languages LiveData from the grid endpoint. Both requests run in
 * viewModelScope, so they are cancelled when the view model is cleared.
 */
package texttransform

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.SettingsStore
import app.repository.Repository
import app.transcript.jobs.UiEvent
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import text.transcription.audio.transcribe.data.models.LanguageListModel
import text.transcription.audio.transcribe.data.remote.request.TextTransformRequest

class TextTransformViewModel(
    json: Json,
    val prefs: SettingsStore,
    val repository: Repository,
) : ViewModel() {
    /**
     * Compose state, so composables that read it recompose on each copy.
     */
    val state = mutableStateOf(TextTransformUiState())
    /**
     * tryEmit never suspends. With no collector the event is dropped, and with a busy collector
     * one event can wait in the buffer.
     */
    val eventsFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    var transformedText = ""
    val languages = MutableLiveData<List<LanguageListModel?>?>()
    /**
     * fetchLanguages checks the row whose name equals this exactly.
     */
    var selectedLanguage = ""

    fun setLoading(value: Boolean) {
        // copy keeps the other two flags as they were.
        state.value = state.value.copy(isLoading = value)
    }

    fun setResultVisible(value: Boolean) {
        state.value = state.value.copy(showResult = value)
    }

    fun setPremiumDialogVisible(value: Boolean) {
        state.value = state.value.copy(showPremiumDialog = value)
    }

    /**
     * Sends the text to the server's transform call; each success counts toward the daily free
     * capabilities.
     */
    fun transform(userPrompt: String?, text: String, capability: String, language: String) = viewModelScope.launch {
        val response = repository.audioApiService.transform(TextTransformRequest(userPrompt, capability, language, text))
        // Cleared after any response, whether it succeeded or failed.
        setLoading(false)
        when (response) {
            is ApiResponse.Success -> {
                // Each success adds one to the stored count, so 2 becomes 3, before the result is
                // emitted.
                val count = prefs.preferences.getInt("DAILY_FREE_CAPABILITY", 0)
                prefs.preferences.edit().putInt("DAILY_FREE_CAPABILITY", count + 1).apply()
                eventsFlow.tryEmit(UiEvent.Success(response.data))
            }
            is ApiResponse.Failure.Error -> eventsFlow.tryEmit(UiEvent.Error(response.message()))
            is ApiResponse.Failure.Exception -> eventsFlow.tryEmit(UiEvent.Error(response.message()))
        }
    }

    // The translate languages come from the same grid page as the app's language list
    fun fetchLanguages() = viewModelScope.launch {
        val url = "https://api.example/app/grid.php?page=isLang&type=isLang&lang=en"
        val response = repository.apiService.getPremiumIAPIds(url)
        if (response is ApiResponse.Success) {
            // Rows are numbered by list position from 0. A reply without languages sets the value
            // to null, and a failed call leaves the value unchanged.
            languages.value = response.data.languages?.mapIndexed { index, language ->
                LanguageListModel(id = index, code = language.code, name = language.name, checked = language.name == selectedLanguage)
            }
        }
    }
}
