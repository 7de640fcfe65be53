/*
 * Runs one teardown step on a stored target when dispose is called, choosing the step by kind and
 * casting target to the type that step expects. Kind 0 fully releases a player kept in a Z.Y_2
 * holder. Kinds 1 and 2 clear one reference field, and kind 3 calls c() a counted number of times.
 * Kinds 4 and 5 invoke a callback or method, kind 6 unregisters a launcher, kind 7 dismisses a
 * dialog, and any other kind detaches a popup view. No branch checks its cast, so a target that
 * does not match kind fails with ClassCastException.
 */
package app.player;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.os.Handler;
import android.view.Surface;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DisposeAction implements Z.G_2 {

    public DisposeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Its required type is fixed by kind, so the two must be chosen together when constructing.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void dispose() {
        switch (kind) {
            case 0: {
                // release the player held in the state
                Z.Y_2 holder = (Z.Y_2) target;
                // A holder with no player makes the whole release a no-op; in either case the
                // holder itself is never cleared here.
                Object value = holder.getValue();
                g4.s exoPlayer = (g4.s) value;
                if (exoPlayer != null) {
                    g4.E_2 impl = (g4.E_2) exoPlayer;
                    // Builds a line of the form Release, the identity hash in hex, then the
                    // library tag, h5.A_2.e and g4.L_2.b in brackets, and hands it to h5.a_2.A.
                    StringBuilder sb = new StringBuilder("Release ");
                    String hex = Integer.toHexString(System.identityHashCode(impl));
                    sb.append(hex);
                    sb.append(" [" + "ExoPlayerLib/2.19.0" + "] [");
                    sb.append(h5.A_2.e);
                    sb.append("] [");
                    HashSet registered = g4.L_2.a;
                    String version;
                    // g4.L_2.b is read while holding the g4.L_2 class monitor, the lock any static
                    // synchronized method of that class would also take.
                    synchronized (g4.L_2.class) {
                        version = g4.L_2.b;
                    }
                    sb.append(version);
                    sb.append("]");
                    h5.a_2.A("ExoPlayerImpl", sb.toString());

                    impl.S();
                    int sdkInt = h5.A_2.a;
                    // Only below SDK 21 is the separately held AudioTrack released here; the field
                    // is nulled so the released track is not used or released again.
                    if (sdkInt < 21) {
                        AudioTrack track = impl.j0;
                        if (track != null) {
                            track.release();
                            impl.j0 = null;
                        }
                    }
                    impl.W.A0();
                    impl.Y.getClass();
                    impl.Z.getClass();
                    g4.d_2 audioFocusManager = impl.X;
                    audioFocusManager.c = null;
                    audioFocusManager.a();

                    g4.K_2 mainTasks = impl.J;
                    boolean done;
                    // ask the playback thread to release and wait for it while it is alive
                    synchronized (mainTasks) {
                        // Counts the release as done without asking when W is already set or the
                        // thread behind H has ended. Otherwise it sends 7 through F.d, calls e0
                        // with a J4.l on mainTasks and S, and then reads W again as the outcome.
                        if (!mainTasks.W && mainTasks.H.getThread().isAlive()) {
                            mainTasks.F.d(7);
                            J4.l idleWaiter = new J4.l(mainTasks, 1);
                            mainTasks.e0(idleWaiter, mainTasks.S);
                            done = mainTasks.W;
                        } else {
                            done = true;
                        }
                    }
                    // Only when W is still false is event 10 with an N7.a_2(23) argument passed to
                    // K.e; K.d() runs in both cases.
                    if (!done) {
                        impl.K.e(10, new N7.a_2(23));
                    }
                    impl.K.d();

                    // Passing null makes removeCallbacksAndMessages drop every pending callback
                    // and message on that handler.
                    impl.H.a.removeCallbacksAndMessages(null);

                    g5.f_2 positionsHolder = impl.S;
                    h4.f_2 listener = impl.Q;
                    CopyOnWriteArrayList listenersArraySet = (CopyOnWriteArrayList) ((g5.t_2) positionsHolder).b.b;
                    // Removing inside this loop is allowed because CopyOnWriteArrayList iterators
                    // walk a snapshot and never throw ConcurrentModificationException. Each entry
                    // whose b is the Q listener gets c set to true before it is removed.
                    for (g5.e_2 entry : (CopyOnWriteArrayList<g5.e_2>) listenersArraySet) {
                        if (entry.b == listener) {
                            entry.c = true;
                            listenersArraySet.remove(entry);
                        }
                    }

                    // Each step stores its result back into impl.v0 before the next one uses it,
                    // so keep the order. a() runs only when o is set, then f(1) and b with its own
                    // b field; p then takes r and q becomes 0.
                    g4.r0_2 rInfo = impl.v0;
                    if (rInfo.o) {
                        impl.v0 = rInfo.a();
                    }
                    g4.r0_2 stopped = impl.v0.f(1);
                    impl.v0 = stopped;
                    g4.r0_2 copied = stopped.b(stopped.b);
                    impl.v0 = copied;
                    copied.p = copied.r;
                    impl.v0.q = 0L;
                    h4.f_2 listener2 = impl.Q;
                    h5.y_2 looper = listener2.F;
                    h5.a_2.n(looper);
                    // The h4.b_2 action goes to listener2's F only after h5.a_2.n has been called
                    // on that same F.
                    h4.b_2 posAction = new h4.b_2(listener2, 0);
                    looper.c(posAction);

                    // Spatializer reset under the holder's lock
                    e5.o_2 holder2 = (e5.o_2) impl.G;
                    Object lock = holder2.c;
                    synchronized (lock) {
                        // On SDK 32 and above, with a bind request present, the listener is
                        // removed only when both e and d are non-null. d and e are then nulled, so
                        // a second pass skips the removal.
                        boolean sdkAtLeast32 = sdkInt >= 32;
                        boolean skip = false;
                        if (sdkAtLeast32) {
                            D2.l bindRequest = holder2.g;
                            if (bindRequest != null) {
                                e5.j_2 stateListener = (e5.j_2) bindRequest.e;
                                Handler handler3 = (Handler) bindRequest.d;
                                if (stateListener == null || handler3 == null) {
                                    skip = true;
                                }
                                if (!skip) {
                                    Spatializer spatializer = (Spatializer) bindRequest.c;
                                    spatializer.removeOnSpatializerStateChangedListener(stateListener);
                                    Handler listenerHandler = (Handler) bindRequest.d;
                                    listenerHandler.removeCallbacksAndMessages(null);
                                    bindRequest.d = null;
                                    bindRequest.e = null;
                                }
                            }
                        }
                    }
                    // a and b are cleared after the lock is released, whatever the SDK level.
                    holder2.a = null;
                    holder2.b = null;

                    // The Surface is released and the field nulled so it cannot be released twice.
                    Surface surface = impl.l0;
                    if (surface != null) {
                        surface.release();
                        impl.l0 = null;
                    }
                    int cueValue = U4.c_2.b;
                }
                return;
            }
            // Kind 1 only clears the d field of a K.p_2 target.
            case 1: {
                ((K.p_2) target).d = null;
                return;
            }
            case 2: {
                // reset the value box to its unset state
                K.y_2 box = (K.y_2) target;
                box.c = null;
                return;
            }
            case 3: {
                // call c() once for each of the a() entries
                K.u_2 source = (K.u_2) target;
                // a() is read once before the loop, so changes it sees during the c() calls do not
                // change the count; a size of 0 or less runs c() zero times.
                int size = source.a();
                int executed = 0;
                while (executed < size) {
                    source.c();
                    executed = executed + 1;
                }
                return;
            }
            case 4: {
                // run the stored callback
                ((L0.x0_2) target).a.invoke();
                return;
            }
            case 5: {
                ((S.J_2) target).m();
                return;
            }
            case 6: {
                // unregister the launcher, which must have been initialized
                h.c_2 launcher = ((f.a_2) target).a;
                // A null launcher throws IllegalStateException with the message Launcher has not
                // been initialized; a non-null one has b() called and returns normally.
                boolean initialized = launcher != null;
                if (initialized) {
                    launcher.b();
                }
                if (!initialized) {
                    IllegalStateException err = new IllegalStateException(
                            "Launcher has not been initialized".toString());
                    throw err;
                }
                return;
            }
            case 7: {
                // dismiss the dialog
                k1.u_2 dialog = (k1.u_2) target;
                // dismiss runs before E.d(), so the dialog is already dismissed when d is called
                // on its E field.
                dialog.dismiss();
                dialog.E.d();
                return;
            }
            default: {
                // detach the popup view and remove it from the window manager
                k1.w_2 popup = (k1.w_2) target;
                // d() runs first, then androidx.lifecycle.a0_2.n gets the popup and null, and
                // removeViewImmediate on L detaches the view before dispose returns.
                popup.d();
                popup.getClass();
                androidx.lifecycle.a0_2.n(popup, null);
                popup.L.removeViewImmediate(popup);
            }
        }
    }
}
