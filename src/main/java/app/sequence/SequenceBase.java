/*
 * Declares an abstract subclass of a.b_2 that adds no members of its own.
 */
package app.sequence;

public abstract class SequenceBase extends a.b_2 {
}
