/*
 * Supplies one shared EMPTY instance: subsequence returns it for any index, negative ones
 * included, and iterator always returns the shared u_2.a iterator.
 */
package app.sequence;

import hb.u_2;

import java.util.Iterator;

/**
 * Sequence that contains no elements.
 */
public final class EmptySequence implements Sequence, IndexedSequence {

    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public Sequence subsequence(int index) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return u_2.a;
    }
}
