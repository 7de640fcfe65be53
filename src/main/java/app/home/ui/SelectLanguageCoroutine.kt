/*
 * Saves the chosen language code through the repository, then calls refresh().
 */
package app.home.ui

public suspend fun SelectLanguageCoroutine(viewModel: SettingsViewModel, langCode: String) =
    with(viewModel) {
        repository.setSelectedLanguage(langCode)
        refresh()
    }
