package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

import java.awt.Color;

/**
 * A window or panel that holds parameter panels: it gives them the detection parameters and the tester
 * that runs them over an image, and is told when their controls or colours change.
 */
public interface ParentPanel {

    Property getDetectionParameters();

    Property getTestParameters();

    /**
     * Builds the tester that runs the parameters p over image, drawing its results into overlay.
     */
    ParameterTester getTester(ImPlus image, Property p, boolean fullImage, boolean stretchImage, Overlay overlay);

    boolean isDarkBackground();

    void refreshControls();

    void setTrackingActive(boolean active);

    void updateColor(Color color);

    void updateColors(Color[] colors);
}
