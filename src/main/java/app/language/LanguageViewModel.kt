package app.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.Repository
import app.transcript.jobs.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import app.prefs.SettingsStore
import text.transcription.audio.transcribe.data.models.LanguageListModel

/**
 * This ViewModel holds the list of languages and the current selection
 * for the UI.
 */
open class LanguageViewModel(
    val repository: Repository,
    val prefs: SettingsStore,
) : ViewModel() {
    // LiveData to store and observe the list of languages.
    open val languages: MutableLiveData<List<LanguageListModel?>?> = MutableLiveData()

    // The name of the currently selected language.
    var selectedName:String = "English"
    // The code of the currently selected language.
    var selectedCode:String = "en"

    // The ID of the currently selected language.
    var selectedId = 0

    // A SharedFlow to emit UI events like success or error messages. The last one is replayed: an
    // answer that comes before the screen has started collecting is not lost.
     val resultFlow: MutableSharedFlow<UiEvent> = MutableSharedFlow(replay = 1, extraBufferCapacity = 1)

}
