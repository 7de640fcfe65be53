/*
 * Builds a player for a local file and publishes it through playerHolder. invoke copies the
 * captured context, file, state sink and holder into a fresh instance via create and runs its
 * invokeSuspend straight away. invokeSuspend makes a g4.E_2 from a g4.r_2 builder and gives it the
 * file's URI as its media. It registers a PlayerStateListener that feeds playerState, calls L()
 * and only then stores the player.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that creates a player for the file, registers a state listener on it and stores it in the holder.
 */
public final class LoadPlayerCoroutine extends nb.i implements ub.e_2 {
    public final Context context;
    public final File file;
    public final Z.e0_2 playerState;
    public final Z.Y_2 playerHolder;

    public LoadPlayerCoroutine(Context context, File file, Z.e0_2 playerState,
                               Z.Y_2 playerHolder, lb.e_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.file = file;
        this.playerState = playerState;
        this.playerHolder = playerHolder;
    }

    @Override
    public lb.e_2 create(Object value, lb.e_2 continuation) {
        return new LoadPlayerCoroutine(context, file, playerState, playerHolder, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        LoadPlayerCoroutine loadCoroutine = (LoadPlayerCoroutine) create((CoroutineScope) p1, (lb.e_2) p2);
        gb.A_2 unit = gb.A_2.a;
        loadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        C0.c_2.C(result);
        g4.r_2 builder = new g4.r_2(context);
        // h5.a_2.m receives !builder.r before r is set, so its check sees the builder as unused on
        // this single build from it.
        h5.a_2.m(!builder.r);
        builder.r = true;
        // wrap the local file URI into a player instance
        g4.E_2 player = new g4.E_2(builder);
        player.o(g4.b0_2.a(Uri.fromFile(file)));
        PlayerStateListener listener = new PlayerStateListener(player, playerState);
        player.K.a(listener);
        player.L();
        // The holder is written last, so readers of playerHolder only see a player that already
        // has its media, its listener and its L() call.
        playerHolder.setValue(player);
        return gb.A_2.a;
    }
}
