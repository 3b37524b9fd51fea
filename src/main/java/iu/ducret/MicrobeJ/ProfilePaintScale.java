/*
 * Maps numbers to colours from a LUT for chart rendering. Values are clamped to the lower and
 * upper bounds and scaled to an index into a colour table built from the LUT name, the bin count
 * and the inversion flag. Changing any of those three rebuilds the table and sends its first
 * colour to every registered listener; changing the bounds does not.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Paint;
import java.io.Serializable;
import java.util.ArrayList;

import org.jfree.chart.HashUtilities;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.util.PublicCloneable;

public class ProfilePaintScale implements PaintScale, PublicCloneable, Serializable {

    private double lowerBound;
    private double upperBound;
    private String lut;
    private int bin;
    private Color[] colors;
    private boolean invert;
    private final ArrayList<ColorListener> colorListeners;
    private static final long serialVersionUID = 1l;

    public ProfilePaintScale() {
        this(0.0, 1.0);
    }

    public ProfilePaintScale(double lowerBound, double upperBound) {
        this(lowerBound, upperBound, "fire");
    }

    public ProfilePaintScale(double lowerBound, double upperBound, String lut) {
        this(lowerBound, upperBound, lut, 255, false);
    }

    /**
     * Only this constructor rejects lowerBound >= upperBound; setRange and the single setters
     * store the bounds unchecked. The shorter constructors default to 0 to 1, "fire", 255 bins and
     * no inversion.
     */
    public ProfilePaintScale(double lowerBound, double upperBound, String lut, int bin, boolean invert) {
        if (lowerBound >= upperBound) {
            throw new IllegalArgumentException("Requires lowerBound < upperBound.");
        }
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.invert = invert;
        this.lut = lut;
        this.bin = bin;
        this.colorListeners = new ArrayList<ColorListener>();
        updateColors();
    }

    /**
     * Runs from the constructor and from each LUT, bin or inversion setter; every listener
     * receives colors[0].
     */
    public final void updateColors() {
        colors = ResultChart.getLutColors(lut, bin, invert);
        for (ColorListener listener : colorListeners) {
            listener.handleColor(colors[0]);
        }
    }

    /**
     * A new listener receives the current first colour at once; null is ignored.
     */
    public void addColorListener(ColorListener colorListener) {
        if (colorListener != null) {
            colorListeners.add(colorListener);
            colorListener.handleColor(colors[0]);
        }
    }

    public void removeColorListener(ColorListener colorListener) {
        colorListeners.remove(colorListener);
    }

    public String getLut() {
        return lut;
    }

    public final void setLut(String lut) {
        this.lut = lut;
        updateColors();
    }

    public final void setLut(String lut, int bin) {
        this.lut = lut;
        this.bin = bin;
        updateColors();
    }

    public final void setBin(int bin) {
        this.bin = bin;
        updateColors();
    }

    public int getBin() {
        return bin;
    }

    public void setRange(double lowerBound, double upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public boolean isLutInverted() {
        return invert;
    }

    public void setLutInverted(boolean invert) {
        this.invert = invert;
        updateColors();
    }

    @Override
    public double getLowerBound() {
        return this.lowerBound;
    }

    public void setLowerBound(double lowerBound) {
        this.lowerBound = lowerBound;
    }

    @Override
    public double getUpperBound() {
        return this.upperBound;
    }

    public void setUpperBound(double upperBound) {
        this.upperBound = upperBound;
    }

    @Override
    public Paint getPaint(double value) {
        if (!Double.isNaN(value)) {
            double vMin = getLowerBound();
            double vMax = getUpperBound();
            // The clamped value is scaled to 0..bin-1; with bounds 0 to 1 and 255 bins, 0.5 gives
            // index 127 and any value above 1 gives 254.
            int i = (int) ((Math.min(Math.max(value, vMin), vMax) - vMin) / (vMax - vMin) * (bin - 1));
            // A NaN value, or an index beyond the colour table, yields transparent.
            if (i >= 0 && i < colors.length) {
                return colors[i];
            }
        }
        return MJ.TRANSPARENT;
    }

    public Color getBackgroundColor() {
        // White when no table has been built or the table is empty.
        return colors != null && colors.length > 0 ? colors[0] : Color.WHITE;
    }

    /**
     * Equality and the hash use only the two bounds, so scales with different LUTs can compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfilePaintScale)) {
            return false;
        }
        ProfilePaintScale that = (ProfilePaintScale) obj;
        if (this.lowerBound != that.lowerBound) {
            return false;
        }
        if (this.upperBound != that.upperBound) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 7;
        result = HashUtilities.hashCode(result, this.lowerBound);
        result = HashUtilities.hashCode(result, this.upperBound);
        return 43 * result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
