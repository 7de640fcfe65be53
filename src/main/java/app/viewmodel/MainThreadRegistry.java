/*
 * Guards a pass over pendingCallbacks so it runs only on Android's main thread, handing each entry
 * to reportPending.
 */
package app.viewmodel;

import C0.ComposeHelpersKt;

import android.os.Looper;

import da.MessageBuilderKt;

import java.util.HashSet;
import java.util.Iterator;

public final class MainThreadRegistry {

    public final HashSet pendingCallbacks = new HashSet<>();

    /**
     * Must be called on the main thread; throws IllegalStateException otherwise.
     */
    public final void drainOnMainThread() {
        // The main thread is looked up once and cached in a shared static field that later calls
        // read.
        if (ComposeHelpersKt.mainThread == null) {
            ComposeHelpersKt.mainThread = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != ComposeHelpersKt.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator it = pendingCallbacks.iterator();
        while (it.hasNext()) {
            MessageBuilderKt.reportPending(it.next());
            throw null;
        }
    }
}
