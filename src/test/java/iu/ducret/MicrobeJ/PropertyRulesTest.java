/*
 * Tests the Property key-value store and the value classes around it: the min-max range text and
 * Range objects, comparison with ignored keys and deep duplication, the XML round trip of
 * TextValue, and dotted-path lookup with Criteria evaluation over Data rows. The chosen strings
 * and numbers exercise the parsing edges: a negative minimum, the word max, and int, double and
 * string forms of the same key. Each test builds fresh objects.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertyRulesTest {

    /** The "min-max" text of TimeParticlePanel, with its defaults and word ends. */
    @Test
    public void rangeTextRoundTripAndDefaults() {
        Property p = new Property();
        // With neither key set, the text form is built from the two default strings exactly as
        // given.
        assertEquals("0-max", p.getRange("AREA_MIN", "AREA_MAX", "0", "max"));
        assertTrue(p.getRange("AREA_MIN", "AREA_MAX", 0.0, Double.NaN).isMax());
        // Each text must come back unchanged. "-1.5-3" checks that a leading minus belongs to the
        // minimum and is not read as the separator.
        for (String text : new String[]{"0-2", "0.02-4", "-1.5-3", "0-max"}) {
            p.setRange("A_MIN", "A_MAX", text);
            assertEquals(text, p.getRange("A_MIN", "A_MAX", "x", "y"));
        }
        p.setRange("D_MIN", "D_MAX", "-1.5-3");
        Range r = p.getRange("D_MIN", "D_MAX", 0.0, Double.NaN);
        assertEquals(-1.5, r.min, 0);
        assertTrue(r.contains(3) && !r.contains(3.1) && r.isNotMax());
        p.setRange("E_MIN", "E_MAX", "2-max");
        // A default maximum of Double.MAX_VALUE stands for an open upper end, so 1e9 falls inside
        // and 1 falls below the minimum of 2.
        r = p.getRange("E_MIN", "E_MAX", 0.0, Double.MAX_VALUE);
        assertTrue(r.contains(1e9) && !r.contains(1) && r.isNotMax());
        assertEquals("2-max", r.toString());
        Range c = new Range("1-max");
        assertEquals(1, c.min, 0);
        assertEquals(Double.MAX_VALUE, c.max, 0);
        r = new Range(0.2, 0.8);
        // An exclusive range contains what lies outside 0.2 to 0.8, so 0.9 passes and 0.5 fails.
        r.setExclusif(true);
        assertTrue(r.contains(0.9) && !r.contains(0.5));
        // merge takes the lowest minimum and the highest maximum: 1 from the second range and 5
        // from the first.
        Range m = Range.merge(new Range[]{new Range(2, 5), new Range(1, 3)});
        assertEquals("1-5", m.toString());
    }

    /** isIdentical ignores the named keys only, and duplicate copies nested properties. */
    @Test
    public void isIdenticalIgnoresNamedKeys() {
        Property a = new Property();
        a.set("CUTOFF", 3);
        Property tracking = new Property();
        tracking.set("DIST_MAX", 2.0);
        a.set("TRACKING", tracking);
        // duplicate must copy the nested TRACKING map; otherwise changing b's DIST_MAX below would
        // also change a's, which the next assertion rules out.
        Property b = a.duplicate();
        assertTrue(a.isIdentical(b, new String[0]));
        b.getP("TRACKING").set("DIST_MAX", 5.0);
        assertEquals(2.0, a.getD("TRACKING.DIST_MAX", 0), 0);
        assertFalse(a.isIdentical(b, new String[0]));
        assertTrue(a.isIdentical(b, new String[]{"TRACKING"}));
        // The integer 3 and the double 3.0 compare as equal, while the string "4" differs by
        // value; getI still parses it to 4.
        b.set("CUTOFF", 3.0);
        assertTrue(a.isIdentical(b, new String[]{"TRACKING"}));
        b.set("CUTOFF", "4");
        assertFalse(a.isIdentical(b, new String[]{"TRACKING"}));
        assertEquals(4, b.getI("CUTOFF", 0));
    }

    /** TextValue's XML form carries its text and its nested entries. */
    @Test
    public void textValueXmlRoundTrip() throws Exception {
        Property inner = new Property();
        inner.set("COLOR", java.awt.Color.RED);
        inner.set("ON", true);
        TextValue t = new TextValue("rod", inner);
        t.set("SUB", new TextValue("s"));
        // The empty DOM document only serves as the factory for the element, and getObject
        // rebuilds a new TextValue from that element.
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        TextValue back = new TextValue().getObject(t.getElement(doc));
        assertEquals("rod", back.getS());
        assertEquals(java.awt.Color.RED, back.getC("COLOR", null));
        assertTrue(back.getB("ON"));
        assertEquals("s", back.getS("SUB"));
    }

    /** Dotted paths through Property, ArrayValue, StatValue, TimeValue and coordinates. */
    @Test
    public void valuePaths() {
        Data row = new Data();
        ShapeValue shape = new ShapeValue(1);
        shape.setWidth(new Stat(new double[]{1, 2, 3}));
        shape.setLength(7f);
        row.set("SHAPE", shape);
        // SHAPE.width.mean walks from the Data row to the ShapeValue, then to its width Stat, then
        // to the mean of 1, 2 and 3, which is 2.
        assertEquals(2.0f, row.get("SHAPE.width.mean"));
        assertEquals(7f, row.get("SHAPE.length"));
        ArrayValue arr = new ArrayValue(new AbstractValue[]{new CoordinateValue(1, 2), new TimeValue(90)});
        // Array paths count from 1: "1.y" is the y of the first element, "2.min" reads 1.5 from
        // the TimeValue of 90, and an empty path gives the element count of 2.
        assertEquals(2f, arr.get("1.y"));
        assertEquals(1.5f, arr.get("2.min"));
        assertEquals(2, arr.get(""));
        PositionArrayValue pos = new PositionArrayValue(new float[][]{{1, 2}, {3, 4}, {5, 6}});
        assertEquals(6f, pos.get("dist.2"));
        // get on the count value returns 4, the sum of the counts 1 and 3.
        assertEquals(4, new CountMultiValue(new int[]{1, 3}).get());
        row.set("AREA", 3.0);
        row.set("TYPE", "rod");
        // The criteria text mixes "and" with "&&", "==" with "=", single-quoted strings and
        // parentheses. An empty criteria accepts this row.
        assertTrue(row.fit(new Criteria("AREA > 2 and (TYPE == 'coccus' || SHAPE.length <= 7)")));
        assertFalse(row.fit(new Criteria("AREA > 2 && !(TYPE = 'rod')")));
        assertTrue(row.fit(new Criteria("")));
    }
}
