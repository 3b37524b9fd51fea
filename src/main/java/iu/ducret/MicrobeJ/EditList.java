package iu.ducret.MicrobeJ;

/**
 * A list whose items an EditListPanel shows in its table, one row each.
 */
public interface EditList {

    /**
     * The table calls this on every read, so the array order is the row order.
     */
    Object[] toObjectArray();
}
