/*
 * A function with no arguments that does nothing when invoked.
 */
package app.settings.ui

class NoOpLambda(private val index: Int) : () -> Unit {
    override fun invoke() {

    }
}
