package app.home.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// ------------------------------------------------------
//  Coroutine: collect transcript list
// ------------------------------------------------------
public suspend fun LoadTranscriptsCoroutine(viewModel: SettingsViewModel) =
    with(viewModel) {
        // stateIn suspends until the first list arrives, and collection then runs as long as
        // viewModelScope does.
        repository.getAllTranscripts()
            .map { transcripts ->
                uiState.value = uiState.value.copy(transcriptList = transcripts)
            }
            .stateIn(viewModelScope)
    }
