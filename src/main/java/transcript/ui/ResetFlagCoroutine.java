/*
 * Coroutine block that sets a shared state holder to FALSE. create hands the same holder to each
 * new instance, so every run writes to the same state.
 */
package transcript.ui;

import Z.Y_2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagCoroutine extends nb.i implements ub.e_2 {
    public final Y_2 flagState;

    public ResetFlagCoroutine(Y_2 mutableState, lb.e_2 continuation) {
        super(2, continuation);
        this.flagState = mutableState;
    }

    @Override
    public final lb.e_2 create(Object value, lb.e_2 continuation) {
        return new ResetFlagCoroutine(flagState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResetFlagCoroutine) create((CoroutineScope) p1, (lb.e_2) p2)).invokeSuspend(gb.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        Y_2 flagState = this.flagState;
        Boolean resetValue = Boolean.FALSE;
        // FALSE is written without checking the current value, even when it is already FALSE.
        flagState.setValue(resetValue);
        return gb.A_2.a;
    }
}
