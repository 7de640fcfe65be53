/*
 * Acts as a one-argument function for the language screen, with type choosing its role: 0 reacts
 * to a UiEvent, 1 handles a tapped row, and any other type submits a list to the adapter. On
 * success, type 0 builds the adapter with a type 1 callback and observes languages with a type 2
 * callback. A tap then rewrites languages, and the observer resubmits the list.
 */
package app.language

import android.widget.Toast
import app.player.FunctionObserver
import app.transcript.jobs.UiEvent
import text.transcription.audio.transcribe.data.models.LanguageListModel
import text.transcription.audio.transcribe.ui.languageset.SetLanguageActivity
import utils.NetworkUtils

class LanguageCallback(
    private val activity: SetLanguageActivity,
    private val type: Int // 0=observeResult, 1=item click, 2=languages observe
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> { // observeResult
                when (val response = p1 as UiEvent) {
                    is UiEvent.Error -> {
                        NetworkUtils.hideProgress()
                        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT)
                            .show()
                    }

                    is UiEvent.Success -> {
                        NetworkUtils.hideProgress()
                        // Attach a new adapter and observe the language list
                        val adapter = LanguageAdapter(LanguageCallback(activity, 1))
                        activity.languageAdapter = adapter
                        activity.binding?.languageList?.adapter = adapter
                        activity.viewModel.languages.observe(
                            activity,
                            FunctionObserver(2, LanguageCallback(activity, 2))
                        )
                    }

                    else -> NetworkUtils.hideProgress()
                }
                Unit
            }

            1 -> { // languageSelected
                val model = p1 as LanguageListModel
                val languages = activity.viewModel.languages

                // Get the current list from the LiveData and create a new, updated list
                val updatedList = languages.value?.map { item ->
                    if (item?.id == model.id) {
                        item?.copy(checked = true)
                    } else {
                        item?.copy(checked = false)
                    }
                }
                languages.value = updatedList

                activity.viewModel.selectedName = model.name ?: ""
                activity.viewModel.selectedCode = model.code ?: ""
                // Null code and name fall back to empty strings, and a null id falls back to 0.
                // These are the values LanguageButtonListener saves on confirm.
                activity.viewModel.selectedId = model.id ?: 0

                Unit
            }

            else -> { // languages observe
                // A null list, which fetchLanguages sets when the response has no languages,
                // clears the adapter.
                activity.languageAdapter?.submitList(p1 as List<LanguageListModel>?)
                Unit
            }
        }
    }
}
