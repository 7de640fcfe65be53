/*
 * Holds four shared h0.a_2 instances built once at class load; lambda1 uses n_2.a, while the
 * others use k_2.T, U and V.
 */
package transcript.ui;

public abstract class ComposableLambdaCacheThree {
    public static final h0.a_2 lambda1;
    public static final h0.a_2 lambda2;
    public static final h0.a_2 lambda3;
    public static final h0.a_2 lambda4;

    static {
        lambda1 = new h0.a_2(false, 2129595094, n_2.a);
        lambda2 = new h0.a_2(false, -1280142360, k_2.T);
        lambda3 = new h0.a_2(false, -1436122902, k_2.U);
        lambda4 = new h0.a_2(false, -1514113173, k_2.V);
    }
}
