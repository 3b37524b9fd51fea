package iu.ducret.MicrobeJ;

/**
 * A pair of indices (row a, column b).
 */
public class Pair {

    public int a;
    public int b;

    /**
     * Any ints are kept as given, negative ones too.
     */
    public Pair(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
