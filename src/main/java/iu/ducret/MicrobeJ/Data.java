package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import java.io.Serializable;

/**
 * One result row: the values by column key, with the image and overlays that show the object.
 */
public class Data extends Property implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Overlays are transient: they are not serialized, so a deserialized row has none until they
     * are set again.
     */
    private transient Overlay overlay;
    private transient Overlay overlaySelected;

    public Data() {
    }

    public Data(Property p) {
        super(p);
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlaySelected(Overlay overlay) {
        this.overlaySelected = overlay;
    }

    public Overlay getOverlaySelected() {
        return overlaySelected;
    }
}
