package transcript.ui

/** Unit lambda. */
object UnitLambda : () -> Unit {
    /**
     * One shared no-op instance, usable wherever a () -> Unit is needed.
     */
    override fun invoke() {}
}
