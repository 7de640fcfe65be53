/*
 * Pulls elements lazily from a source sequence's iterator, for two kinds of sequence chosen by
 * constructor. For a FilteringSequence it skips elements until the predicate's result equals
 * matchValue. For a TransformedSequence it yields elements while the function accepts them and
 * stops for good at the first rejection. hasNext and next share the state field, so each element
 * is fetched at most once, whichever of them is called first.
 */
package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for filtering sequences and for sequences that stop at the first rejected element.
 */
public final class FilteredIterator implements Iterator, vb.a_2 {

    public final Sequence source;
    public final Iterator iterator;
    public Object current;
    /**
     * -1 means nothing fetched yet, 1 means current holds the next element, 0 means finished; 0 is
     * never reset, so later calls keep reporting the end.
     */
    public int state;
    public final int mode;

    // filtering variant
    public FilteredIterator(FilteringSequence sequence) {
        this.mode = 0;
        this.source = sequence;
        this.iterator = sequence.source.iterator();
        this.state = -1;
    }

    /**
     * Take source 1, 2, 3 with an is-even predicate and matchValue true. The first call consumes 1
     * and 2, leaving current 2 and state 1; the next call consumes 3 and sets state 0. With
     * matchValue false the same source yields 1 and 3.
     */
    public void advance() {
        while (iterator.hasNext()) {
            Object next = iterator.next();
            FilteringSequence filtering = (FilteringSequence) source;
            ub.c_2 condition = filtering.predicate;
            Boolean invoked = (Boolean) condition.invoke(next);
            boolean result = invoked.booleanValue();
            if (result == filtering.matchValue) {
                current = next;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    public FilteredIterator(TransformedSequence sequence) {
        this.mode = 1;
        this.source = sequence;
        this.iterator = sequence.source.iterator();
        this.state = -1;
    }

    // takes the next element only while the function accepts it
    public void advanceTransformed() {
        // Source 1, 2, 5, 4 with a less-than-3 test yields 1 and 2; 5 is consumed and rejected,
        // state becomes 0, and 4 is never read.
        if (iterator.hasNext()) {
            Object next = iterator.next();
            ub.c_2 condition = ((TransformedSequence) source).transform;
            Boolean result = (Boolean) condition.invoke(next);
            if (result.booleanValue()) {
                state = 1;
                current = next;
                return;
            }
        }
        state = 0;
    }

    @Override
    public boolean hasNext() {
        switch (mode) {
            case 0:
                // Calling hasNext repeatedly is harmless, because advancing happens only while
                // state is -1.
                if (state == -1) {
                    advance();
                }
                return state == 1;
            default:
                if (state == -1) {
                    advanceTransformed();
                }
                return state == 1;
        }
    }

    @Override
    public Object next() {
        switch (mode) {
            case 0:
                if (state == -1) {
                    advance();
                }
                if (state == 0) {
                    throw new NoSuchElementException();
                }
                Object next = current;
                // current is cleared so the iterator keeps no reference to a returned element, and
                // state -1 makes the next call fetch again.
                current = null;
                state = -1;
                return next;
            default:
                if (state == -1) {
                    advanceTransformed();
                }
                if (state == 0) {
                    throw new NoSuchElementException();
                }
                Object element = current;
                current = null;
                state = -1;
                return element;
        }
    }

    @Override
    public void remove() {
        // Removal throws in both modes.
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection");
        }
    }
}
