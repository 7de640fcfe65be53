package texttransform

// Passes the received string on to the wrapped callback.
class StringForwardLambda(private val kind: Int, private val callback: (String) -> Unit) : (String) -> Unit {
    /**
     * kind is not read, so every string goes straight to the callback.
     */
    override fun invoke(value: String) {
        callback(value)
    }
}
