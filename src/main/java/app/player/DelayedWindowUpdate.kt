/*
 * Coroutine body that waits half a second, then shows the given balloon window aligned to its
 * anchor's bottom.
 */
package app.player

import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedWindowUpdate(
    private val window: BalloonWindow
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        window.showAlignBottom()
    }
}
