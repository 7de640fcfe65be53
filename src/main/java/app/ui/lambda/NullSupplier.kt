/*
 * Shared singleton function that takes no arguments and always returns null.
 */
package app.ui.lambda

object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
