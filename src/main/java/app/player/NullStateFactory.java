package app.player;

/**
 * Factory for creating default Null states.
 *
 */
public final class NullStateFactory {

    /**
     * Creates the instance holding the text "null".
     */
    public static ActionTranscriptFragmentToHomeFragment createNullState(NullStateFactory factory) {
        // Each call returns a new instance rather than a shared one.
        return new ActionTranscriptFragmentToHomeFragment("null", false);
    }
}
