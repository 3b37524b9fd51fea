package iu.ducret.MicrobeJ;

import ij.IJ;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Shared services of the plug-in: icons from the jar, messages through ImageJ, and the escape flag that
 * long runs poll to stop early.
 */
public class MJ {

    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    /**
     * volatile, so a flag set on the event thread is seen by the run that polls it.
     */
    private static volatile boolean escape;

    /**
     * Icons sit in the jar under icons/NAME.png beside this class; an unknown name gives a blank icon.
     */
    public static ImageIcon getIcon(String name) {
        URL url = MJ.class.getResource("icons/" + name + ".png");
        // The blank icon is a transparent 16×16 image.
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static void setLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex) {
            IJ.log(ex.toString());
        }
    }

    public static void setKeyDown(int keyCode) {
        if (keyCode == KeyEvent.VK_ESCAPE) {
            setEscape();
        }
        // The key still reaches ImageJ, so ImageJ's own escape state is set too.
        IJ.setKeyDown(keyCode);
    }

    public static void setEscape() {
        escape = true;
    }

    /**
     * True once after Esc was pressed here or in ImageJ; reading it clears it.
     */
    public static boolean escapePressed() {
        // Both flags are cleared together, so one Esc press stops a single check.
        boolean pressed = escape || IJ.escapePressed();
        if (pressed) {
            escape = false;
            IJ.resetEscape();
        }
        return pressed;
    }

    /**
     * A run starts (true) or ends (false): the escape flag of a previous run is cleared at the start.
     */
    public static void loadingState(boolean state) {
        if (state) {
            // The flags are cleared only at the start, so an Esc pressed during the run is still
            // seen by the next poll.
            escape = false;
            IJ.resetEscape();
        }
        IJ.showStatus(state ? "Running..." : "");
    }

    public static boolean isDevMode() {
        return IJ.debugMode;
    }

    public static void showError(String message) {
        IJ.error(message);
    }

    public static void showWarning(String message) {
        IJ.showMessage("Warning", message);
    }

    public static void showStatus(String message) {
        IJ.showStatus(message);
    }
}
