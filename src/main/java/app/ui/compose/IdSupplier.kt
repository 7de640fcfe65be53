/*
 * Kind 1 always yields the fixed tag string; every other kind returns a new random UUID on each
 * call. The companion holds shared instances.
 */
package app.ui.compose

import java.util.UUID

class IdSupplier(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> UUID.randomUUID()
        1 -> "DEFAULT_TEST_TAG"
        else -> UUID.randomUUID()
    }
    companion object {
        val RANDOM_ID = IdSupplier(0)
        val TEST_TAG = IdSupplier(1)
        val FALLBACK_ID = IdSupplier(2)
    }
}
