/*
 * Zero-argument callback bound to a view model and a fixed index; each call maps the index to one
 * UI state change, mostly hiding a popup or clearing a flag.
 */
package app.home.ui

class UiActionCallback(private val viewModel: SettingsViewModel, private val index: Int) : () -> Unit {

    override fun invoke() {

        // Indexes outside 0..5 fall back to hiding the permission rationale, the same as index 1.
        when (index) {
            0 -> viewModel.setDurationPremiumPopupVisible(false)
            1 -> viewModel.setPermissionRationaleVisible(false)
            2 -> viewModel.setSizePremiumPopupVisible(false)
            3 -> viewModel.setSecondaryFlag(false)
            // Index 4 instead reverses the current transcript list order; a null list stays null.
            4 -> {
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    transcriptList = viewModel.uiState.value.transcriptList?.reversed()
                )
            }

            5 -> viewModel.setTertiaryFlag(false)
            else -> {
                viewModel.setPermissionRationaleVisible(false)
            }
        }
    }
}
