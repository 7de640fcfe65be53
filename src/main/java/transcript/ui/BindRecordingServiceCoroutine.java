/*
 * Coroutine block that binds the given connection to AudioRecordingService. create copies the
 * context and connection into a fresh instance for each run, and invokeSuspend completes in one
 * call without suspending.
 */
package transcript.ui;

import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.CoroutineScope;

import text.transcription.audio.transcribe.service.AudioRecordingService;

public final class BindRecordingServiceCoroutine extends nb.i implements ub.e_2 {
    public final Context context;
    public final RecordingServiceConnection connection;

    public BindRecordingServiceCoroutine(Context context, RecordingServiceConnection connection, lb.e_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.connection = connection;
    }

    @Override
    public final lb.e_2 create(Object obj, lb.e_2 continuation) {
        RecordingServiceConnection connection = this.connection;
        return new BindRecordingServiceCoroutine(this.context, connection, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BindRecordingServiceCoroutine) create((CoroutineScope) p1, (lb.e_2) p2)).invokeSuspend(gb.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        Context context = this.context;
        RecordingServiceConnection connection = this.connection;
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running. The
        // boolean that bindService returns is ignored, so a refused bind goes unnoticed here.
        context.bindService(new Intent(context, AudioRecordingService.class), connection, 1);
        return gb.A_2.a;
    }
}
