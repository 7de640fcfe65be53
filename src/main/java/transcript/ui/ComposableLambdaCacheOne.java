/*
 * Holds six shared h0.a_2 instances, each built once in the static initializer from false, a fixed
 * int and one member of k_2, so every reader gets the same object.
 */
package transcript.ui;

public abstract class ComposableLambdaCacheOne {
    public static final h0.a_2 lambda1;
    public static final h0.a_2 lambda2;
    public static final h0.a_2 lambda3;
    public static final h0.a_2 lambda4;
    public static final h0.a_2 lambda5;
    public static final h0.a_2 lambda6;

    static {
        lambda1 = new h0.a_2(false, 9731354, k_2.b);
        lambda2 = new h0.a_2(false, -1537506365, k_2.c);
        lambda3 = new h0.a_2(false, -1556658544, k_2.d);
        lambda4 = new h0.a_2(false, -1079342700, k_2.e);
        lambda5 = new h0.a_2(false, -1350893945, k_2.f);
        lambda6 = new h0.a_2(false, 2083098763, k_2.E);
    }
}
