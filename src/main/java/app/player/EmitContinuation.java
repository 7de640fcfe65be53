/*
 * Resumes TranscriptFlowCollector.emit after a suspension: invokeSuspend stores the resumed
 * result, sets the sign bit of label and calls owner.emit with a null value and this object as the
 * continuation.
 */
package app.player;

public final class EmitContinuation extends nb.c_2 {
    public final TranscriptFlowCollector owner;
    public Object result;
    public int label;
    public EmitContinuation(TranscriptFlowCollector owner, lb.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = (this.label | Integer.MIN_VALUE);
        return owner.emit(null, this);
    }
}
