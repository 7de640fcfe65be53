package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedWindowCoroutine(
    @JvmField val window: z9.p_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled during these 300 ms, the call never runs.
        delay(300L)
        z9.o_2.d(this.window)
    }
}
