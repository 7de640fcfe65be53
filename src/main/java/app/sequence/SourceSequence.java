/*
 * Produces an iterator according to kind. 0 passes the ub.e_2 source to a.b_2.A, 1 returns the
 * stored Iterator, 2 asks the stored Iterable for a new one, and any other kind wraps this
 * sequence in an sb.j_2.
 */
package app.sequence;

import java.util.Iterator;

/**
 * Sequence backed by a builder function, an iterator or an iterable.
 */
public final class SourceSequence implements Sequence {

    public final int kind;
    public final Object source;

    public SourceSequence(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 0:
                return a.b_2.A((ub.e_2) source);
            case 1:
                // The same Iterator object comes back on every call, so a second traversal
                // continues where the first stopped.
                return (Iterator) source;
            case 2:
                return ((Iterable) source).iterator();
            default:
                return new sb.j_2(this);
        }
    }
}
