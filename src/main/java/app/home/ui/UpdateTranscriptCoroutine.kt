/*
 * Renames the transcript with the given id, then calls refresh().
 */
package app.home.ui

public suspend fun UpdateTranscriptCoroutine(
    viewModel: SettingsViewModel,
    id: String,
    newName: String
) = with(viewModel) {
    repository.updateTranscriptName(id, newName)
    refresh()
}
