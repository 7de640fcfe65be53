/*
 * Waits 300 ms in the launching coroutine, then shows the held balloon window aligned to the
 * bottom of its anchor.
 */
package app.player

import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedWindowCoroutine(
    @JvmField val window: BalloonWindow
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(300L)
        this.window.showAlignBottom()
    }
}
