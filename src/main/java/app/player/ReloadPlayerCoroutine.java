/*
 * Restarts playback of a file from the beginning once the position has come close to the duration.
 * invoke runs a fresh copy made by create at once. invokeSuspend compares position.f() with
 * duration.f() minus 120; past that point it stops and releases any held player and resets
 * position to 0 and readyFlag to false. It then builds a new player for the file and stores it in
 * playerHolder. Below that point it does nothing.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that replaces the held player with a new one for the file
 * once the position comes within 120 of the duration.
 */
public final class ReloadPlayerCoroutine extends nb.i implements ub.e_2 {
    public final Context context;
    public final Z.e0_2 position;
    public final Z.e0_2 duration;
    public final Z.Y_2 playerHolder;
    public final Z.Y_2 readyFlag;
    public final File file;

    public ReloadPlayerCoroutine(Context context, Z.e0_2 position, Z.e0_2 duration,
                                 Z.Y_2 playerHolder, Z.Y_2 readyFlag, File file,
                                 lb.e_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.position = position;
        this.duration = duration;
        this.playerHolder = playerHolder;
        this.readyFlag = readyFlag;
        this.file = file;
    }

    @Override
    public lb.e_2 create(Object value, lb.e_2 continuation) {
        return new ReloadPlayerCoroutine(context, position, duration, playerHolder,
                readyFlag, file, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ReloadPlayerCoroutine loadCoroutine = (ReloadPlayerCoroutine) create((CoroutineScope) p1, (lb.e_2) p2);
        gb.A_2 unit = gb.A_2.a;
        loadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        // With a duration of 1000, a position of 900 triggers the reload while 880 does not, since
        // the test is strictly greater than 880.
        if (position.f() > duration.f() - 120) {
            // stop and release the current player when we're near the end
            g4.s existing = (g4.s) playerHolder.getValue();
            if (existing != null) {
                g4.E_2 exoPlayer = (g4.E_2) existing;
                exoPlayer.S();
                exoPlayer.X.d(1, exoPlayer.F());
                exoPlayer.O(null);
                new U4.c_2(o7.b0_2.e, exoPlayer.v0.r);
                // DisposeAction kind 0 reads the player from playerHolder, so this must run before
                // the holder gets the new player; it leaves the old player in the holder.
                new DisposeAction(playerHolder, 0).dispose();
            }
            // These resets also run when the holder was empty, so an empty holder still gets a
            // fresh player.
            position.i(0L);
            readyFlag.setValue(Boolean.FALSE);
            // wrap the local file URI into a new player instance
            g4.r_2 builder = new g4.r_2(context);
            h5.a_2.m(!builder.r);
            builder.r = true;
            // Unlike LoadPlayerCoroutine, no PlayerStateListener is registered on this player; the
            // builder check and media setup follow the same steps.
            g4.E_2 newPlayer = new g4.E_2(builder);
            newPlayer.o(g4.b0_2.a(Uri.fromFile(file)));
            newPlayer.L();
            playerHolder.setValue(newPlayer);
        }
        return gb.A_2.a;
    }
}
