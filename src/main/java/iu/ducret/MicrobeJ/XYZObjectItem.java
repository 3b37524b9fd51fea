package iu.ducret.MicrobeJ;

import org.jfree.data.xy.XYDataItem;

/**
 * An XY item that carries a z value and the object it was read from.
 */
public class XYZObjectItem extends XYDataItem {

    private static final long serialVersionUID = 1L;
    /**
     * The z value is kept beside x and y, since XYDataItem itself holds only x and y.
     */
    private final double z;
    private final Object object;

    public XYZObjectItem(double x, double y, double z, Object object) {
        super(x, y);
        this.z = z;
        this.object = object;
    }

    public double getZValue() {
        return z;
    }
}
