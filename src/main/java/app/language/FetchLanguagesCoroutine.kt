/*
 * Requests the language list, stores its size, publishes the list to the view model with the saved
 * language checked, restores the saved selection and reports the outcome on resultFlow. The list
 * is written to languages twice: first with the first row checked, then remapped so only the row
 * whose id equals the saved id is checked. On error it only logs and emits UiEvent.Error, and
 * languages is left unchanged.
 */
package app.language

import app.transcript.jobs.UiEvent
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import text.transcription.audio.transcribe.data.models.LanguageListModel
import timber.log.Timber

/**
 * This function makes an API call to fetch the list of languages and updates the view model with the result.
 */
suspend fun fetchLanguages(viewModel: LanguageViewModel) {
    val url = "https://api.example/app/" +
            "grid.php?page=isLang&type=isLang&versionCode=35&appname=com.example.recipes" +
            "&country=US&simcountry=us&version=1.2.48&versioncode=35&lang=en&inputlang=en" +
            "&network=wifi&loadcount=0&devtype=p&n" +
            "2021&android&account=demo&account=demo"
    val response = viewModel.repository.apiService.getPremiumIAPIds(url)
    when (response) {
        is ApiResponse.Success -> {
            // A null languages field stores a count of 0 and leaves languages null.
            val count = response.data.languages?.size ?: 0
            val editor = viewModel.prefs.preferences.edit()
            editor.putInt("LANGUAGE_COUNT", count)
            editor.apply()

            val list = response.data.languages
                ?.mapIndexed { index, language ->
                    LanguageListModel(
                        id = index,
                        code = language?.code,
                        name = language?.name,
                        checked = index == 0
                    )
                }

            // Write to state
            viewModel.languages.value = list

            // Mark the saved language as checked
            val savedCode = viewModel.prefs.getSelectedLanguage()
            val savedId = viewModel.prefs.getSelectedLanguageId()

            // Ids are list indexes, so a saved id of 3 checks the fourth row, and a saved id
            // outside the list leaves no row checked.
            val updated = viewModel.languages.value?.map { item ->
                item?.copy(checked = item.id == savedId)
            }

            viewModel.selectedCode = savedCode ?: ""
            viewModel.selectedId = savedId
            Timber.d("Robin " + updated)
            // Emit the updated list and the success event
            viewModel.languages.value = updated
            // tryEmit does not suspend, and the flow replays its last event, so a collector that
            // starts later still receives it.
            viewModel.resultFlow.tryEmit(UiEvent.Success(response.data))
        }

        is ApiResponse.Failure.Error -> {
            Timber.e("API error ${response.message()}")

            viewModel.resultFlow.tryEmit(UiEvent.Error(response.toString()))
        }

        is ApiResponse.Failure.Exception -> {
            Timber.d("API error ${response.message()}")
            viewModel.resultFlow.tryEmit(UiEvent.Error(response.message()))
        }
    }
}
