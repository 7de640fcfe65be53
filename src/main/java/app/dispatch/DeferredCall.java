/*
 * Wraps a call of receiver.a with a fixed payload as a Runnable, so the call can be handed to
 * anything that runs Runnables and happen later. The variant is kept as mode, but every mode value
 * ends in the same receiver.a(payload) call.
 */
package app.dispatch;

import D8.d_2;

import H7.b_2;

/**
 * Runnable that hands its payload to the receiver when run.
 */
public final class DeferredCall implements Runnable {

    public final b_2 receiver;
    public final d_2 payload;

    public DeferredCall(b_2 receiver, d_2 payload, int variant) {
        this.mode = variant;
        this.receiver = receiver;
        this.payload = payload;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                receiver.a(payload);
                return;
            default:
                receiver.a(payload);
        }
    }
}
