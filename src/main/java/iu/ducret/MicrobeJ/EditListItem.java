/*
 * Declares what a row of an edit table offers: matching an image or criteria, reading and writing
 * values by key or by row and heading, an index, visibility and active flags, and drawing itself
 * or its selected look into an overlay.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.Overlay;

import java.util.Set;

/**
 * A row of an edit table that can be selected on the image, shown in the overlay and filtered.
 */
public interface EditListItem {

    boolean contains(ImPlus image);

    boolean contains(ImagePlus imp);

    boolean fit(Criteria criteria);

    Object get(String key);

    ImPlus[] getImages();

    int getIndex();

    Overlay getItemOverlay();

    Property getProperty();

    Object getValueAt(int row, Heading heading);

    boolean isChildOf(String track);

    boolean isItemActive();

    /**
     * Both forms of isItemSelected take a channel, slice and frame position, then test either an
     * area polygon or a single point.
     */
    boolean isItemSelected(int chan, int slice, int frame, DoublePolygon polygon);

    boolean isItemSelected(int chan, int slice, int frame, double x, double y);

    boolean isItemVisible();

    Set<String> keys();

    void set(String key, Object value);

    void setIndex(int index);

    boolean setItemActive(boolean active);

    Overlay setItemToOverlay(Overlay overlay);

    void setItemVisible(boolean visible);

    Overlay setSelectedItemToOverlay(Overlay overlay);

    void setValueAt(int row, Object value);
}
