/*
 * Takes a Throwable as the second argument of invoke and stores it in a fresh instance built with
 * the given continuation. It then runs that instance's invokeSuspend at once, which passes the
 * Throwable to Ec.c_2.a.c. The first argument is ignored and invoke always returns gb.A_2.a.
 */
package app.player;

public final class ErrorLoggingCoroutine extends nb.i implements ub.f_2 {

    public Throwable error;
    public ErrorLoggingCoroutine(int variant, lb.e_2 continuation) {
        super(variant, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        Throwable error = (Throwable) p2;
        // A new instance per call keeps each invocation's error field separate from every other.
        ErrorLoggingCoroutine coroutine = new ErrorLoggingCoroutine(3, (lb.e_2) p3);
        coroutine.error = error;
        gb.A_2 unit = gb.A_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        Throwable error = this.error;
        Ec.c_2.a.c(error);
        return gb.A_2.a;
    }
}
