/*
 * Holds fourteen shared h0.a_2 instances, each built once at class load from false, a fixed int
 * and one k_2 member, so every reader of a field gets the same object.
 */
package transcript.ui;

public abstract class ComposableLambdaCacheTwo {
    public static final h0.a_2 lambda1;
    public static final h0.a_2 lambda2;
    public static final h0.a_2 lambda3;
    public static final h0.a_2 lambda4;
    public static final h0.a_2 lambda5;
    public static final h0.a_2 lambda6;
    public static final h0.a_2 lambda7;
    public static final h0.a_2 lambda8;
    public static final h0.a_2 lambda9;
    public static final h0.a_2 lambda10;
    public static final h0.a_2 lambda11;
    public static final h0.a_2 lambda12;
    public static final h0.a_2 lambda13;
    public static final h0.a_2 lambda14;

    static {
        // Field order does not follow member order: lambda1 takes F, lambda2 to lambda9 take L to
        // S, and lambda10 to lambda14 take G to K, so check the member before reordering or adding
        // fields.
        lambda1 = new h0.a_2(false, -785746946, k_2.F);
        lambda2 = new h0.a_2(false, 1121797498, k_2.L);
        lambda3 = new h0.a_2(false, 1687812698, k_2.M);
        lambda4 = new h0.a_2(false, 540256887, k_2.N);
        lambda5 = new h0.a_2(false, -1273917482, k_2.O);
        lambda6 = new h0.a_2(false, 1570911043, k_2.P);
        lambda7 = new h0.a_2(false, -1718595552, k_2.Q);
        lambda8 = new h0.a_2(false, -1383441985, k_2.R);
        lambda9 = new h0.a_2(false, -289565347, k_2.S);
        lambda10 = new h0.a_2(false, 1617979097, k_2.G);
        lambda11 = new h0.a_2(false, 825520209, k_2.H);
        lambda12 = new h0.a_2(false, 1309466380, k_2.I_3);
        lambda13 = new h0.a_2(false, 2010418130, k_2.J);
        lambda14 = new h0.a_2(false, -1800602995, k_2.K);
    }
}
