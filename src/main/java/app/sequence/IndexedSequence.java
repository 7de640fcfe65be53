package app.sequence;

/**
 * Sequence that can derive another sequence from an index.
 */
public interface IndexedSequence extends Sequence {

    /**
     * Returns the sequence derived for the given index.
     */
    public Sequence subsequence(int index);
}
