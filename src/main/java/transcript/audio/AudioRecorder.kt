package transcript.audio

import androidx.compose.runtime.snapshots.SnapshotStateList

/** The recorder panel's side of a recording: the levels its waveform draws, filled by recordLiveAudio. */
class AudioRecorder(val amplitudes: SnapshotStateList<Float>)
