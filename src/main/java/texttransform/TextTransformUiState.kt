package texttransform

/** The AI Magic screen: a transform running, its result shown, the upgrade offer shown. */
data class TextTransformUiState(
    val isLoading: Boolean = false,
    val showResult: Boolean = false,
    val showPremiumDialog: Boolean = false,
)
