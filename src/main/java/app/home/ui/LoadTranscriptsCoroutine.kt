package app.home.ui

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

// ------------------------------------------------------
//  Coroutine: collect transcript list
// ------------------------------------------------------
public suspend fun LoadTranscriptsCoroutine(viewModel: SettingsViewModel) =
    with(viewModel) {
        // Collection runs in the caller's coroutine, so it ends when refresh() cancels it or
        // viewModelScope ends.
        repository.getAllTranscripts()
            .map { transcripts ->
                uiState.value = uiState.value.copy(transcriptList = transcripts)
            }
            .collect()
    }
