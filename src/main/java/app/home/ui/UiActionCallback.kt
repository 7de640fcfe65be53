package app.home.ui

class UiActionCallback(private val viewModel: SettingsViewModel, private val index: Int) : () -> Unit {

    override fun invoke() {

        // Indexes outside 0..5 fall back to clearing the primary flag, the same as index 1.
        when (index) {
            0 -> viewModel.setQuaternaryFlag(false)
            1 -> viewModel.setPrimaryFlag(false)
            2 -> viewModel.setQuinaryFlag(false)
            3 -> viewModel.setSecondaryFlag(false)
            // Index 4 reverses the list instead of clearing a flag, so a second call restores the
            // order.
            4 -> {
                var currentList = viewModel.uiState.value.transcriptList
                currentList = currentList?.reversed()
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    transcriptList = currentList
                )
            }

            5 -> viewModel.setTertiaryFlag(false)
            else -> {
                viewModel.setPrimaryFlag(false)
            }
        }
    }
}
