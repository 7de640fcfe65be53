/*
 * A one-argument function chosen by kind: kind 0 wraps a map argument in g_2 and fails on anything
 * that is not a map, while other kinds return the argument.
 */
package app.hometabs

import app.hometabs.g_2

class MapWrapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                return g_2(p1 as Map<Any?, Any?>)
            }
            else -> return p1
        }
    }

    companion object {
        val wrapMap = MapWrapper(0)
        val identity = MapWrapper(1)
    }
}
