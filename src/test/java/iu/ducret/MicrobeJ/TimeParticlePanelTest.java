/*
 * Checks that the tracking settings panel and the maxima colour panel return through getParameters
 * the keys given to setParameters. Ranges come back split into their min and max keys, and the
 * time resolution is converted by its unit. The static settings tree is checked for which range
 * labels it shows in basic and advanced tracking mode, and getTimeResolution for its conversion
 * per unit. The panels are built with a null argument and only driven through their parameter
 * methods, never shown.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class TimeParticlePanelTest {

    /** What setParameters is given comes back from getParameters, sub-panel keys included. */
    @Test
    public void trackingPanelRoundTrip() {
        // The keys cover the main panel and its lineage, colour, type, flag, displacement and
        // sub-run sections, so any key that one section drops on the way back fails an assertion
        // below.
        Property in = new Property();
        in.set("ACTIVE", true);
        in.set("TRACKING_MODE", 1);
        in.setRange("DIST_MIN", "DIST_MAX", "0.5-3");
        in.setRange("AREA_MIN", "AREA_MAX", "0.8-max");
        in.set("TIME_RESOLUTION_TEXT", "2");
        in.set("TIME_RESOLUTION_UNIT", 2);
        in.set("LINEAGE", true);
        in.set("LINEAGE_MODE", 1);
        in.set("TRAJECTORY_COLOR", Color.red);
        in.set("COLOR_VELOCITY", Color.blue);
        in.set("VECTOR_VELOCITY", true);
        Property type = new Property();
        type.set("NAME", "long");
        type.set("CRITERIA", "LENGTH>3");
        in.set("TYPES", new Property[]{type});
        in.set("TIMEFLAG_2", "VELOCITY>1");
        in.set("OCCURENCE", 1);
        in.set("TYPE_DISPLACEMENT_CENTER", true);
        in.setRange("SUBRUN_VELOCITY_MIN", "SUBRUN_VELOCITY_MAX", "0.1-2");

        TimeParticlePanel panel = new TimeParticlePanel(null);
        panel.setParameters(in);
        Property out = panel.getParameters();

        assertTrue(out.getB("ACTIVE", false));
        assertEquals(1, out.getI("TRACKING_MODE", 0));
        assertEquals(0.5, out.getD("DIST_MIN", 0), 1e-9);
        assertEquals(3, out.getD("DIST_MAX", 0), 1e-9);
        // The open upper bound of "0.8-max" survives as the text "max" rather than as a number.
        assertEquals("max", out.getS("AREA_MAX", ""));
        // TIME_RESOLUTION is derived, not copied: the text "2" with unit 2 gives 1 / (60 × 2) =
        // 1/120, the same rule timeResolutionUnits checks.
        assertEquals(1.0 / 120, out.getD("TIME_RESOLUTION", 0), 1e-12);
        assertEquals(2, out.getI("TIME_RESOLUTION_UNIT", 0));
        assertTrue(out.getB("LINEAGE", false));
        assertEquals(1, out.getI("LINEAGE_MODE", 0));
        assertEquals(Color.red, out.getC("TRAJECTORY_COLOR", null));
        assertEquals(Color.blue, out.getC("COLOR_VELOCITY", null));
        assertTrue(out.getB("VECTOR_VELOCITY", false));
        Property[] types = out.getArrayP("TYPES", null);
        assertEquals(1, types.length);
        assertEquals("LENGTH>3", types[0].getS("CRITERIA", ""));
        assertEquals("VELOCITY>1", out.getS("TIMEFLAG_2", ""));
        assertEquals(1, out.getI("OCCURENCE", 0));
        assertTrue(out.getB("TYPE_DISPLACEMENT_CENTER", false));
        // The panel's own centre flag follows TYPE_DISPLACEMENT_CENTER as well as the stored key.
        assertTrue(panel.isCenterActive());
        assertEquals(2, out.getD("SUBRUN_VELOCITY_MAX", 0), 1e-9);
    }

    /** The summary lists the ranges that are set; advanced mode adds threshold, angle, acceleration. */
    @Test
    public void settingsTreeBasicAndAdvanced() {
        Property p = new Property();
        p.setRange("DIST_MIN", "DIST_MAX", "0-2");
        p.setRange("ANGLE_MIN", "ANGLE_MAX", "0-90");
        p.set("DIST_MOVING_THRESHOLD", "1");
        // In basic mode only the distance range is listed, even though an angle range and a moving
        // threshold are set.
        assertEquals(Collections.singletonList("Distance"), labels(TimeParticlePanel.getSettingsTreeNode(p)));
        // Mode 1 is advanced; the tree then lists threshold and angle after distance, in that
        // order.
        p.set("TRACKING_MODE", 1);
        assertEquals(java.util.Arrays.asList("Distance", "Threshold", "Angle"),
                labels(TimeParticlePanel.getSettingsTreeNode(p)));
    }

    /**
     * Collects the text of each direct child before its first " :", so only the label is compared
     * and the value after it is ignored.
     */
    private static List<String> labels(DefaultMutableTreeNode root) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++)
            l.add(root.getChildAt(i).toString().split(" :")[0]);
        return l;
    }

    @Test
    public void timeResolutionUnits() {
        TimeParticlePanel panel = new TimeParticlePanel(null);
        // Unit 0 returns the value unchanged, so 5 stays 5.
        assertEquals(5, panel.getTimeResolution(0, 5), 1e-12);
        // Unit 1 inverts the value, so "0.5" gives 2; text is accepted as well as numbers.
        assertEquals(2, panel.getTimeResolution(1, "0.5"), 1e-12);
        // Unit 2 inverts and divides by 60, so 2 gives 1/120; unit 3 divides by 3600, so 1 gives
        // 1/3600.
        assertEquals(1.0 / 120, panel.getTimeResolution(2, 2), 1e-12);
        assertEquals(1.0 / 3600, panel.getTimeResolution(3, 1), 1e-12);
        // Inverting zero gives positive infinity rather than an exception.
        assertEquals(Double.POSITIVE_INFINITY, panel.getTimeResolution(1, 0), 0);
        // An unknown unit such as 9 falls back to returning the value unchanged.
        assertEquals(7, panel.getTimeResolution(9, 7), 1e-12);
    }

    /** The colour, label, font and point keys of the maxima colour panel round-trip. */
    @Test
    public void maximaColorRoundTrip() {
        Property in = new Property();
        in.set("COLOR_BOUNDARY", Color.yellow);
        in.set("BOND", new Color(1, 2, 3, 40));
        in.set("LABEL", "AREA");
        Font font = new Font("SansSerif", Font.BOLD, 14);
        in.set("LABEL_FONT", font);
        in.set("POINT_TYPE", 2);
        in.set("POINT_SIZE", 3);
        // BOND carries alpha 40, and Color equality includes alpha, so the transparency must
        // survive the round trip.
        MaximaPanelColor panel = new MaximaPanelColor(null);
        panel.setParameters(in);
        Property out = panel.getParameters();
        assertEquals(Color.yellow, out.getC("COLOR_BOUNDARY", null));
        assertEquals(new Color(1, 2, 3, 40), out.getC("BOND", null));
        // COLOR_ACCESSORY is never set in the input, so orange is the value the panel supplies by
        // default.
        assertEquals(Color.orange, out.getC("COLOR_ACCESSORY", null));
        assertEquals("AREA", out.getS("LABEL", ""));
        // The font is compared with equals, so its name, style and size must all round-trip.
        assertEquals(font, out.get("LABEL_FONT"));
        assertEquals(2, out.getI("POINT_TYPE", 0));
        assertEquals(3, out.getI("POINT_SIZE", 0));
    }
}
