/*
 * Declares a final subclass of dc.f_2 that adds nothing, so all its state and behaviour come from
 * dc.f_2.
 */
package app.holder;

import dc.f_2;

public final class ValueHolder extends f_2 {
}
