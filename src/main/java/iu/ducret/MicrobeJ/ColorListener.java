/*
 * A one-method callback through which a colour is passed on.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;

public interface ColorListener {

    void handleColor(Color color);
}
