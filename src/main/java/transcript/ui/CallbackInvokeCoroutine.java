/*
 * Coroutine block that invokes a stored callback once and returns gb.A_2.a, building a fresh
 * instance through create for each run.
 */
package transcript.ui;

import kotlinx.coroutines.CoroutineScope;

public final class CallbackInvokeCoroutine extends nb.i implements ub.e_2 {
    public final ub.a_2 callback;

    /**
     * The callback is stored under its wider type, but create casts it back to qc.h_2; the cast
     * holds because the constructor accepts only that type.
     */
    public CallbackInvokeCoroutine(qc.h_2 handler, lb.e_2 completion) {
        super(2, completion);
        this.callback = handler;
    }

    @Override
    public final lb.e_2 create(Object value, lb.e_2 completion) {
        return new CallbackInvokeCoroutine((qc.h_2) this.callback, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CallbackInvokeCoroutine) create((CoroutineScope) p1, (lb.e_2) p2)).invokeSuspend(gb.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        callback.invoke();
        return gb.A_2.a;
    }
}
