package app.sequence;

import java.util.Iterator;

/**
 * Sequence that either stops at the first element the function rejects or maps elements through it.
 */
public final class TransformedSequence implements Sequence {

    public final Sequence source;
    public final ub.c_2 transform;
    public final int kind;

    public TransformedSequence(Sequence source, ub.c_2 transform, int kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator iterator() {
        // Kind 0 yields elements until the function first returns false. Any other kind yields the
        // function's result for each element.
        switch (kind) {
            case 0:
                return new FilteredIterator(this);
            default:
                return new TransformIterator(this);
        }
    }
}
