package app.ui.compose

import L0.F0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

class PositionWatchCoroutine(val owner: k1.w_2) {

    /**
     * Waits for each frame while the scope is active and updates the owner
     * whenever its view's location on screen has changed.
     */
    suspend fun CoroutineScope.watchPosition() {
        while (isActive) {
            D.j_2.d(currentCoroutineContext()[F0_2.a])
            Z.d_2.A(currentCoroutineContext()).a(StateCallback.CALLBACK_ONE)
            // before is owner.b0 itself, so getLocationOnScreen overwrites the stored position.
            // That is why the old coordinates are copied out first.
            val before = owner.b0
            val oldX = before[0]
            val oldY = before[1]
            owner.J.getLocationOnScreen(before)
            if (oldX != before[0] || oldY != before[1]) {
                // Position has changed
                owner.l()
            }
        }
    }

}
