package app.player;

/**
 * Base class whose companion creates the null state.
 */
public abstract class StateHolder {

    /**
     * A single shared factory, created when StateHolder is first loaded.
     */
    public static final NullStateFactory Companion = new NullStateFactory();
}
