package app.player;

/**
 * Listener that copies the player's E() value into the sink once the playback state becomes ready.
 */
public final class PlayerStateListener implements g4.u0_2 {

    public final g4.s player;
    public final Z.e0_2 progressSink;

    public PlayerStateListener(g4.E_2 player, Z.e0_2 progressSink) {
        this.player = player;
        this.progressSink = progressSink;
    }

    @Override
    public final void g(int state) {
        // 3 is the ready state
        if (state == 3) {
            // Read only when state 3 arrives; other states leave the sink's previous value in
            // place.
            long position = ((g4.E_2) player).E();
            progressSink.i(position);
        }
    }
}
