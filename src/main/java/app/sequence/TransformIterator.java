/*
 * Iterates in one of two ways chosen by constructor. Built from a TransformedSequence, it passes
 * each source element through the sequence's transform on next. Built from an O_2 iterator, it
 * walks Views in pre-order. next returns a view and descends into it when it is a ViewGroup whose
 * O_2 iterator has elements, saving the current iterator on a stack; otherwise it climbs back
 * through the saved iterators. hasNext only asks the current iterator, which next leaves on one
 * with elements whenever any remain.
 */
package app.sequence;

import A.O_2;

import android.view.View;
import android.view.ViewGroup;

import hb.t_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterator that maps a sequence's elements or walks a view tree depth-first.
 */
public final class TransformIterator implements Iterator, vb.a_2 {

    /**
     * Holds the TransformedSequence in kind 0 and, in kind 1, the ArrayList of saved outer
     * iterators.
     */
    public final Object state;
    public final int kind;
    public Iterator iterator;

    public TransformIterator(TransformedSequence sequence) {
        this.kind = 0;
        this.state = sequence;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        switch (kind) {
            case 0:
                return iterator.hasNext();
            default:
                return iterator.hasNext();
        }
    }

    public TransformIterator(O_2 childIterator) {
        this.kind = 1;
        this.state = new java.util.ArrayList();
        this.iterator = childIterator;
    }

    @Override
    public Object next() {
        switch (kind) {
            case 0:
                ub.c_2 transform = ((TransformedSequence) state).transform;
                // The transform runs once per element, only when next is called, never from
                // hasNext.
                Object nextElement = iterator.next();
                return transform.invoke(nextElement);
            default:
                Object element = iterator.next();
                ViewGroup group = null;
                Object viewObj = element;
                // Elements must be Views; anything else fails this cast with ClassCastException.
                View view = (View) viewObj;
                // Cast down to ViewGroup (null if not)
                boolean isGroup = view instanceof ViewGroup;
                if (isGroup) {
                    group = (ViewGroup) view;
                }
                Iterator childIter = null;
                if (group != null) {
                    childIter = new O_2(group, 1);
                }
                ArrayList stack = (ArrayList) state;
                // A group whose O_2 iterator is empty is treated like a leaf, so its iterator is
                // never pushed.
                boolean childHasNext = (childIter != null && childIter.hasNext());
                if (childHasNext) {
                    // push current iterator and switch to child
                    stack.add(iterator);
                    iterator = childIter;
                } else {
                    // climb back up the stack until an iterator with remaining elements is found
                    while (true) {
                        // If the top level yields A then D, and A's O_2 iterator yields B and C,
                        // calls return A, B, C, D. After C the exhausted inner iterator is swapped
                        // for the saved outer one, which still has D. After D both are exhausted
                        // and the stack is empty, so hasNext turns false.
                        boolean hasNext = iterator.hasNext();
                        if (hasNext) break;
                        boolean empty = stack.isEmpty();
                        if (empty) break;
                        iterator = (Iterator) hb.n_2.H0(stack);
                        t_2.w0(stack);
                    }
                }
                return element;
        }
    }

    @Override
    public void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection");
        }
    }
}
