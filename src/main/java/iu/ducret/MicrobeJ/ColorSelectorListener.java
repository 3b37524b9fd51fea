/*
 * Callback that ColorSelector calls with the colour confirmed in its chooser dialog.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;

public interface ColorSelectorListener {

    void selectColor(Color color);
}
