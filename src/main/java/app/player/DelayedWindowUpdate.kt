package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedWindowUpdate(
    private val window: z9.p_2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during the 500 ms delay, the window update never runs.
        delay(500)
        z9.o_2.d(window)
    }
}
