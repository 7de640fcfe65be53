/*
 * The three states a recording moves between: idle, recording and paused.
 */
package text.transcription.audio.transcribe.service

enum class RecordingState {
    IDLE,
    RECORDING,
    PAUSED
}
