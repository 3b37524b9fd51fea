package iu.ducret.MicrobeJ;

/**
 * A panel that edits a set of parameters and round-trips them through a Property.
 */
public interface ParameterPanel {

    /**
     * Called when the main window is disposed, before the frame goes.
     */
    void close();

    Property getParameters();

    /**
     * Writes the panel's settings into p (a new Property when p is null) and returns it.
     */
    Property getParameters(Property p);

    void setCalibration(ImCalibration c);

    void setImage(ImPlus image);

    void setParameters(Property p);
}
