/*
 * Success carries any result, possibly null, and Error carries a message string to show the user.
 */
package app.transcript.jobs

/** What a job on the view model reports to the screen: its result, or a message for the user. */
sealed class UiEvent {
    data class Success(val data: Any?) : UiEvent()
    data class Error(val message: String) : UiEvent()
}
