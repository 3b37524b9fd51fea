package iu.ducret.MicrobeJ;

import ij.process.ByteProcessor;

import java.awt.Polygon;
import java.util.Arrays;

/**
 * Finds the tips of a one-pixel-wide skeleton (foreground > 0) and the length of each tail, from
 * the tip to the first fork or to the other tip.
 */
public class TailFinder {

    /**
     * Orthogonal neighbours are listed first, then diagonals; getTailLength relies on this order.
     */
    private static final int[] DX = {0, 0, -1, 1, -1, 1, -1, 1};
    private static final int[] DY = {-1, 1, 0, 0, -1, -1, 1, 1};
    // the 8 neighbours in circular order, for the crossing number
    private static final int[] CX = {-1, 0, 1, 1, 1, 0, -1, -1};
    private static final int[] CY = {-1, -1, -1, 0, 1, 1, 1, 0};

    private final int minLength;
    public Polygon points = new Polygon();
    private int[] lengths = new int[0];
    private int total;
    private boolean branched;

    /**
     * Tails shorter than minLength pixels are left out (0 keeps them all).
     */
    public TailFinder(int minLength) {
        this.minLength = minLength;
    }

    public void set(ByteProcessor bp) {
        points = new Polygon();
        total = 0;
        branched = false;
        int w = bp.getWidth(), h = bp.getHeight();
        // Tail lengths are kept in step with points, and the array doubles when full.
        int[] len = new int[16];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (bp.get(x, y) > 0) {
                    total++;
                    int n = 0;
                    // getPixel reads outside the image as 0, so border pixels need no bound check.
                    for (int k = 0; k < 8; k++)
                        if (bp.getPixel(x + DX[k], y + DY[k]) > 0)
                            n++;
                    // A pixel with at most one neighbour is a tip; an isolated pixel counts as a
                    // tail of length 1.
                    if (n <= 1) {
                        int l = getTailLength(bp, x, y);
                        // Lengths are in pixels, both ends included.
                        if (l >= minLength) {
                            if (points.npoints == len.length)
                                len = Arrays.copyOf(len, len.length * 2);
                            len[points.npoints] = l;
                            points.addPoint(x, y);
                        }
                    } else if (isFork(bp, x, y))
                        branched = true;
                }
        lengths = Arrays.copyOf(len, points.npoints);
    }

    /**
     * A fork has at least three separate runs of foreground among its 8 neighbours.
     */
    private static boolean isFork(ByteProcessor bp, int x, int y) {
        int runs = 0;
        // Counts background-to-foreground steps round the circle of neighbours: a plain line point
        // gives 2, a T-junction 3.
        for (int k = 0; k < 8; k++)
            if (bp.getPixel(x + CX[k], y + CY[k]) == 0 && bp.getPixel(x + CX[(k + 1) % 8], y + CY[(k + 1) % 8]) > 0)
                runs++;
        return runs >= 3;
    }

    private static int getTailLength(ByteProcessor bp, int x0, int y0) {
        // A fresh visited mask per tip, width x height booleans each time.
        boolean[] seen = new boolean[bp.getWidth() * bp.getHeight()];
        int x = x0, y = y0, l = 0;
        while (true) {
            seen[y * bp.getWidth() + x] = true;
            l++;
            // l > 1 so the tip itself is never taken as the fork that ends its tail.
            if (l > 1 && isFork(bp, x, y))
                return l;
            int next = -1;
            // orthogonal neighbours come first, so a staircase is walked without skipping
            for (int k = 0; k < 8 && next < 0; k++) {
                int nx = x + DX[k], ny = y + DY[k];
                if (bp.getPixel(nx, ny) > 0 && !seen[ny * bp.getWidth() + nx])
                    next = k;
            }
            // No unvisited neighbour: the walk reached the other tip, so the tail is the whole
            // branch.
            if (next < 0)
                return l;
            x += DX[next];
            y += DY[next];
        }
    }

    public int count() {
        return points.npoints;
    }

    /**
     * Number of skeleton pixels.
     */
    public int total() {
        return total;
    }

    public boolean isBranched() {
        return branched;
    }

    /**
     * Upper quartile of the tail lengths, 0 without tails.
     */
    public int higherQuartile() {
        if (lengths.length == 0)
            return 0;
        int[] s = Arrays.copyOf(lengths, lengths.length);
        Arrays.sort(s);
        // Index rounded from 0.75 of the last index: 5 lengths give s[3], 4 lengths give
        // round(2.25), that is s[2].
        return s[(int) Math.round(0.75 * (s.length - 1))];
    }
}
