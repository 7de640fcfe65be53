/*
 * Declares an abstract class whose single abstract method yieldValue takes a value and a
 * continuation.
 */
package app.sequence;

public abstract class Consumer {
    public abstract void yieldValue(Object obj, lb.e_2 continuation);
}
