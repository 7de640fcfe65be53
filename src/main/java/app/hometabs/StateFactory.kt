/*
 * A no-argument function chosen by kind: kind 0 returns a new g_2 over a fresh empty LinkedHashMap
 * on each call, and other kinds return null.
 */
package app.hometabs

import app.hometabs.g_2
import java.util.LinkedHashMap

class StateFactory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> g_2(LinkedHashMap<Any?, Any?>())
            else -> null
        }
    }

    companion object {
        val newState = StateFactory(0)
        val nullValue = StateFactory(1)
    }
}
