package iu.ducret.MicrobeJ;

import ij.plugin.LutLoader;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.io.Serializable;

/**
 * A chart of a Result, drawn with the settings held in its parameters.
 */
public abstract class ResultChart implements Serializable {

    private static final long serialVersionUID = 1L;
    private Result result;
    private final Property parameters;

    public ResultChart(Result result, Property parameters) {
        this.result = result;
        this.parameters = parameters != null ? parameters : new Property();
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Property getParameters() {
        return parameters;
    }

    public abstract ResultChart duplicate();

    /**
     * n colours spread evenly over ImageJ's LUT of that name (grays when ImageJ has no such LUT), first
     * to last, or last to first when inverted.
     */
    public static Color[] getLutColors(String lut, int n, boolean invert) {
        IndexColorModel cm = LutLoader.getLut(lut);
        // An n of 0 or less still gives one colour.
        Color[] colors = new Color[Math.max(n, 1)];
        for (int i = 0; i < colors.length; i++) {
            // Integer steps over 0..255: n = 3 gives indices 0, 127 and 255, or 255, 128 and 0
            // when inverted.
            int k = colors.length > 1 ? i * 255 / (colors.length - 1) : 0;
            if (invert) {
                k = 255 - k;
            }
            // Color(int) drops the alpha, so every colour is opaque.
            colors[i] = cm != null ? new Color(cm.getRGB(k)) : new Color(k, k, k);
        }
        return colors;
    }
}
