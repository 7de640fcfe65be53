/*
 * Coroutine block that runs a callback and then sets a shared state holder to FALSE. create passes
 * the same callback and holder to each new instance, so every run touches the same state.
 */
package transcript.ui;

import Z.Y_2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearFlagCoroutine extends nb.i implements ub.e_2 {
    public final ub.a_2 callback;
    public final Y_2 flagState;

    public ClearFlagCoroutine(qc.h_2 handler, Y_2 mutableState, lb.e_2 continuation) {
        super(2, continuation);
        this.callback = handler;
        this.flagState = mutableState;
    }

    @Override
    public final lb.e_2 create(Object value, lb.e_2 continuation) {
        Y_2 flagState = this.flagState;
        return new ClearFlagCoroutine((qc.h_2) this.callback, flagState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ClearFlagCoroutine) create((CoroutineScope) p1, (lb.e_2) p2)).invokeSuspend(gb.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        // The callback runs first, so if it throws, the flag keeps its value.
        callback.invoke();
        Y_2 flagState = this.flagState;
        Boolean resetValue = Boolean.FALSE;
        flagState.setValue(resetValue);
        return gb.A_2.a;
    }
}
