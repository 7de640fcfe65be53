/*
 * Runs as a loop in the caller's coroutine, copying the current player's timing into two Compose
 * long states until the scope is cancelled.
 */
package app.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Polls the player every 100 ms for its duration and, while playing, its position. */
class PlaybackPositionPoller(
    private val playerState: MutableState<ExoPlayer?>,
    private val durationState: MutableLongState,
    private val positionState: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            val player = playerState.value
            if (player != null) {
                // Duration is written once, on the first pass where the state is still 0 and the
                // player reports a positive value. ExoPlayer reports an unknown duration as a
                // negative constant, so that value is skipped.
                if (durationState.longValue == 0L) {
                    if (player.duration > 0L) {
                        durationState.longValue = player.duration
                    }
                }
                if (player.isPlaying) {
                    positionState.longValue = player.currentPosition
                }
            }
            delay(100L)
        }
    }
}
