/*
 * A two-argument function chosen by kind that ignores p1. Kind 0 starts from B_2.S(state.a) and,
 * for each value whose b is set, either stores c.c() under its key a or removes that key when
 * c.c() is empty; other kinds return p2.
 */
package app.hometabs

import hb.B_2
import app.hometabs.g_2

class MapMerger(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val state = p2 as g_2
                val map = B_2.S(state.a)
                for (entry in state.b.values) {
                    if (!entry.b) continue
                    val saved = entry.c.c()
                    if (saved.isEmpty()) {
                        map.remove(entry.a)
                    } else {
                        map[entry.a] = saved
                    }
                }
                // An empty result becomes null instead of an empty map.
                return if (map.isEmpty()) null else map
            }
            else -> return p2
        }
    }

    companion object {
        val mergeMaps = MapMerger(0)
        val keepSecond = MapMerger(1)
    }
}
