/*
 * Holds ten shared h0.a_2 instances that are built once, in the static block, when the class is
 * first initialized. Each is made from false, an integer that differs for every field, and one
 * content constant. The first six take StaticIconContent constants and the last four take
 * ButtonLabelContent constants. The fields are static final and the class is abstract with no
 * instance members, so callers read these fields directly and always get the same objects.
 */
package app.player;

/**
 * Composable singletons used for compose lambdas.
 */
public abstract class ComposableSingletons {

    public static final h0.a_2 cachedLambda0;

    public static final h0.a_2 cachedLambda1;

    public static final h0.a_2 cachedLambda2;

    public static final h0.a_2 cachedLambda3;

    public static final h0.a_2 cachedLambda4;

    public static final h0.a_2 cachedLambda5;

    public static final h0.a_2 cachedLambda6;

    public static final h0.a_2 cachedLambda7;

    public static final h0.a_2 cachedLambda8;

    public static final h0.a_2 cachedLambda9;

    static {
        // Each content constant is read into a local and passed as the third argument, with its
        // own integer as the second.
        StaticIconContent staticLambda0 = StaticIconContent.moreOptionsIcon;
        cachedLambda0 = new h0.a_2(false, -1263007753, staticLambda0);

        StaticIconContent staticLambda1 = StaticIconContent.moreOptionsIconAlt;
        cachedLambda1 = new h0.a_2(false, 780984344, staticLambda1);

        StaticIconContent staticLambda2 = StaticIconContent.helpIcon;
        cachedLambda2 = new h0.a_2(false, -2108745324, staticLambda2);

        StaticIconContent staticLambda3 = StaticIconContent.helpText;
        cachedLambda3 = new h0.a_2(false, 316477044, staticLambda3);

        StaticIconContent staticLambda4 = StaticIconContent.titleText;
        cachedLambda4 = new h0.a_2(false, 638704503, staticLambda4);

        StaticIconContent staticLambda5 = StaticIconContent.closeIcon;
        cachedLambda5 = new h0.a_2(false, 2043942131, staticLambda5);

        // From here on the wrapped constants come from ButtonLabelContent instead of
        // StaticIconContent; the h0.a_2 arguments otherwise follow the same pattern.
        ButtonLabelContent labeledLambda0 = ButtonLabelContent.yesIWouldLabel;
        cachedLambda6 = new h0.a_2(false, -1227015155, labeledLambda0);

        ButtonLabelContent labeledLambda1 = ButtonLabelContent.secondaryLabel;
        cachedLambda7 = new h0.a_2(false, 722605033, labeledLambda1);

        ButtonLabelContent labeledLambda2 = ButtonLabelContent.tertiaryLabel;
        cachedLambda8 = new h0.a_2(false, -135598180, labeledLambda2);

        ButtonLabelContent labeledLambda3 = ButtonLabelContent.quaternaryLabel;
        cachedLambda9 = new h0.a_2(false, -1782117094, labeledLambda3);
    }
}
