package app.sequence;

import java.util.Iterator;

/**
 * Sequence of elements that can be iterated.
 */
public interface Sequence {

    /**
     * Returns an iterator over elements of this sequence.
     */
    public Iterator iterator();
}
