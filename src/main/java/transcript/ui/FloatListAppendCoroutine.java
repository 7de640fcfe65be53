/*
 * Coroutine block that appends one float to a caller-owned list and applies hb.t_2.v0 to it once
 * it holds more than 40 entries. create passes the same list to each new instance, so every run
 * changes that one list.
 */
package transcript.ui;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class FloatListAppendCoroutine extends nb.i implements ub.e_2 {
    public final List floatList;
    public final float value;

    public FloatListAppendCoroutine(List floatList, float value, lb.e_2 continuation) {
        super(2, continuation);
        this.floatList = floatList;
        this.value = value;
    }

    @Override
    public final lb.e_2 create(Object obj, lb.e_2 continuation) {
        return new FloatListAppendCoroutine(this.floatList, this.value, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FloatListAppendCoroutine) create((CoroutineScope) p1, (lb.e_2) p2)).invokeSuspend(gb.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        List list = this.floatList;
        // The size check follows the add, so the list briefly holds 41 values before hb.t_2.v0
        // runs on it.
        list.add(new Float(this.value));
        // Keeps at most 40 values
        if (list.size() > 40) {
            hb.t_2.v0(list);
        }
        return gb.A_2.a;
    }
}
