/*
 * Runs one of two deferred actions on a stored target, chosen by mode. Mode 0 casts target to a
 * View and plays a circular reveal lasting durationMs from the view's centre. Any other mode casts
 * target to H3.c_2 and reports durationMs through the h4.f_2 at ((B_2) b).a.Q under code 1010.
 */
package app.reveal;

import H3.c_2;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

import g4.B_2;

import h4.f_2;

import h5.A_2;

public final class RevealTask implements Runnable {

    public final Object target;
    public final long durationMs;

    public RevealTask(Object target, long durationMs, int mode) {
        this.mode = mode;
        this.target = target;
        this.durationMs = durationMs;
    }

    public final int mode;

    @Override
    public final void run() {
        long duration = durationMs;
        Object target = this.target;
        switch (mode) {
            case 0:
                // start a circular reveal using specific duration
                View view = (View) target;
                // A detached view is skipped, and not retried later, because starting a reveal
                // animator on a detached view throws IllegalStateException.
                if (view.isAttachedToWindow()) {
                    view.setVisibility(View.VISIBLE);
                    int left = view.getLeft();
                    int right = view.getRight();
                    // The centre is the view's own midpoint. For left 100 and right 300
                    // the reveal starts at x 100.
                    int centerX = (right - left) / 2;
                    int top = view.getTop();
                    int bottom = view.getBottom();
                    // centerY follows the same view-local rule: top 40 and bottom 140 give 50.
                    int centerY = (bottom - top) / 2;
                    // The larger side always reaches the corners: a 200 by 100 view has corners
                    // about 112 from its centre at (100, 50), inside a radius of 200.
                    float maxSize = Math.max(view.getWidth(), view.getHeight());
                    Animator animator = ViewAnimationUtils.createCircularReveal(
                            view, centerX, centerY, 0f, maxSize);
                    animator.setDuration(duration);
                    animator.start();
                }
                return;
            default:
                // report the value to the player's analytics collector as event 1010
                c_2 callback = (c_2) target;

                int sdkInt = A_2.a;

                f_2 reportingPlayer = ((B_2) callback.b).a.Q;
                // The time from L() is used both inside the h4.c_2 event and as the first argument
                // to M.
                h4.a_2 eventTime = reportingPlayer.L();
                h4.c_2 event = new h4.c_2(eventTime, duration);
                reportingPlayer.M(eventTime, 1010, event);
        }
    }
}
