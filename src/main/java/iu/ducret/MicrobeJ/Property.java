package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keyed settings store. Keys are case-sensitive; a key with dots ("width.mean") that is not stored
 * as such is read through the stored Property or AbstractValue under its first part. Range pairs
 * are kept as two keys and shown as "min-max" text, where an end may be a word such as "max".
 */
public class Property implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Decimal text with an optional sign, fraction and exponent: "1.", ".5" and "+2e3" match,
     * while "NaN" and "Infinity" do not.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    /**
     * Lazy ends, each with an optional leading minus: "-1.5--3" splits into "-1.5" and "-3", and
     * "1-max" into "1" and "max".
     */
    private static final Pattern RANGE = Pattern.compile("\\s*(-?[^-]+?)\\s*-\\s*(-?[^-]+?)\\s*");
    private static final Set<String> COMPARATORS = new HashSet<>(Arrays.asList("<", ">", "<=", ">=", "=", "==", "!="));
    private static final Set<String> LOGICAL = new HashSet<>(Arrays.asList("&", "|", "&&", "||", "!"));

    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    private String name;
    /**
     * Not serialized, so a deserialized store has no image.
     */
    private transient ImPlus image;

    public Property() {
    }

    /**
     * Copies the name, image and entries of p (nested Property values are duplicated); a null p
     * gives an empty store.
     */
    public Property(Property p) {
        if (p != null) {
            name = p.name;
            image = p.image;
            for (Map.Entry<String, Object> e : p.map.entrySet()) {
                // Only Property and Property[] values are duplicated; any other value is shared
                // with p.
                map.put(e.getKey(), copy(e.getValue()));
            }
        }
    }

    public Property(String name) {
        this.name = name;
    }

    private static Object copy(Object o) {
        if (o instanceof Property) {
            return ((Property) o).duplicate();
        }
        if (o instanceof Property[]) {
            // The array is cloned so that the copy's slots can be replaced without touching p's.
            Property[] a = ((Property[]) o).clone();
            for (int i = 0; i < a.length; i++) {
                a[i] = a[i] != null ? a[i].duplicate() : null;
            }
            return a;
        }
        return o;
    }

    public Property duplicate() {
        return new Property(this);
    }

    /**
     * The plain value of a Property is its name.
     */
    public Object get() {
        return name;
    }

    public int compareTo(Object o) {
        Object other = o instanceof Property ? ((Property) o).get() : o;
        // Compares text, so "10" sorts before "9".
        return String.valueOf(get()).compareTo(String.valueOf(other));
    }

    public boolean fit(Criteria criteria) {
        // A null criteria lets everything through.
        return criteria == null || criteria.fit(this);
    }

    public void set(String key, Object value) {
        // A null value removes the key. A stored value is therefore never null, and null from get
        // means the key is absent.
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public void setNotNaN(String key, double value) {
        // NaN is not stored and leaves any earlier value under the key as it is.
        if (!Double.isNaN(value)) {
            map.put(key, value);
        }
    }

    public Object get(String key) {
        return get(map, key);
    }

    /**
     * The value under key in map; for a dotted key that is not there, the rest of the key read from
     * the Property or AbstractValue under its first part.
     */
    static Object get(Map<String, Object> map, String key) {
        Object o = map.get(key);
        int dot = key.indexOf('.');
        // dot > 0, so a key starting with a dot is never split. Only the first dot splits; the
        // rest may hold further dots and is read the same way by a nested Property.
        if (o == null && dot > 0) {
            Object head = map.get(key.substring(0, dot));
            String rest = key.substring(dot + 1);
            if (head instanceof Property) {
                return ((Property) head).get(rest);
            }
            if (head instanceof AbstractValue) {
                return ((AbstractValue) head).get(rest);
            }
        }
        return o;
    }

    public Object get(String key, Object def) {
        Object o = get(key);
        return o != null ? o : def;
    }

    public boolean getB(String key) {
        return getB(key, false);
    }

    public boolean getB(String key, boolean def) {
        Object o = get(key);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof String && isBoolean(((String) o).toLowerCase())) {
            // parseBoolean ignores case, so "TRUE" reads as true; any other text gives the
            // default.
            return Boolean.parseBoolean((String) o);
        }
        if (o instanceof Number) {
            // Any non-zero number is true.
            return ((Number) o).doubleValue() != 0;
        }
        return def;
    }

    public int getI(String key, int def) {
        double d = toDouble(get(key));
        // Truncates toward zero: 2.7 gives 2, and -2.7 gives -2.
        return Double.isNaN(d) ? def : (int) d;
    }

    public double getD(String key, double def) {
        double d = toDouble(get(key));
        return Double.isNaN(d) ? def : d;
    }

    public String getS(String key) {
        return getS(key, "");
    }

    public String getS(String key, String def) {
        Object o = get(key);
        return o != null ? text(o) : def;
    }

    public Color getC(String key, Color def) {
        Object o = get(key);
        if (o instanceof Color) {
            return (Color) o;
        }
        if (o instanceof DisplayColor) {
            return ((DisplayColor) o).color;
        }
        if (o instanceof Number) {
            // The int is read as ARGB, alpha included.
            return new Color(((Number) o).intValue(), true);
        }
        return def;
    }

    public DisplayColor getDC(String key, Color def, boolean active) {
        Object o = get(key);
        if (o instanceof DisplayColor) {
            // A stored DisplayColor is returned as is; active applies only to a new one.
            return (DisplayColor) o;
        }
        return new DisplayColor(getC(key, def), active);
    }

    public Property getP(String key) {
        Object o = get(key);
        return o instanceof Property ? (Property) o : null;
    }

    public Property[] getArrayP(String key, Property[] def) {
        Object o = get(key);
        return o instanceof Property[] ? (Property[]) o : def;
    }

    /**
     * The text of the value under label, as a filter expression compares it; a Property or an
     * AbstractValue gives its plain value.
     */
    public String getField(String label) {
        Object o = get(label);
        if (o instanceof Property) {
            o = ((Property) o).get();
        } else if (o instanceof AbstractValue) {
            o = ((AbstractValue) o).get();
        }
        return o != null ? text(o) : "";
    }

    /**
     * A word end such as "max", or a missing key, gives the default.
     */
    public Range getRange(String minKey, String maxKey, double defMin, double defMax) {
        return new Range(getD(minKey, defMin), getD(maxKey, defMax));
    }

    public String getRange(String minKey, String maxKey, String defMin, String defMax) {
        return getS(minKey, defMin) + "-" + getS(maxKey, defMax);
    }

    /**
     * Splits "min-max" (each end a number or a word, with an optional leading minus) into the two
     * keys; numbers are stored as Double, words as text. A single value sets both ends.
     */
    public void setRange(String minKey, String maxKey, String text) {
        Matcher m = RANGE.matcher(text != null ? text : "");
        String min;
        String max;
        if (m.matches()) {
            min = m.group(1);
            max = m.group(2);
        } else {
            // A single value, or text that does not split, sets both ends. Null gives "" for both.
            min = max = text != null ? text.trim() : "";
        }
        set(minKey, isNumeric(min) ? toDouble(min) : min);
        set(maxKey, isNumeric(max) ? toDouble(max) : max);
    }

    /**
     * True when both hold the same keys with equal values, apart from the keys to ignore. Nested
     * Property values are compared entry by entry.
     */
    public boolean isIdentical(Property other, String[] ignore) {
        if (other == null) {
            return false;
        }
        Set<String> keys = new HashSet<>(map.keySet());
        // Union of both key sets, so a key present on one side only makes them differ.
        keys.addAll(other.map.keySet());
        if (ignore != null) {
            keys.removeAll(Arrays.asList(ignore));
        }
        for (String key : keys) {
            // Reads the maps directly, so dotted keys are not resolved here.
            if (!same(map.get(key), other.map.get(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Property && b instanceof Property) {
            return ((Property) a).isIdentical((Property) b, null);
        }
        if (a instanceof Property[] && b instanceof Property[]) {
            Property[] pa = (Property[]) a;
            Property[] pb = (Property[]) b;
            if (pa.length != pb.length) {
                return false;
            }
            for (int i = 0; i < pa.length; i++) {
                if (pa[i] != pb[i] && (pa[i] == null || !pa[i].isIdentical(pb[i], null))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Number && b instanceof Number) {
            // Numbers compare by value across types: Integer 2 equals Double 2.0.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof Object[] && b instanceof Object[]) {
            return Arrays.deepEquals((Object[]) a, (Object[]) b);
        }
        return a == null ? b == null : a.equals(b);
    }

    public void setImage(ImPlus image) {
        this.image = image;
    }

    public ImPlus getImage() {
        return image;
    }

    public ImPlus[] getImages() {
        return image != null ? new ImPlus[]{image} : new ImPlus[0];
    }

    public Element getElement(Document document) {
        return getPropertyElement(document, this);
    }

    public Property getObject(Element element) {
        return getPropertyObject(element);
    }

    /**
     * Writes the name and the entries of p that XML can hold (text, numbers, booleans, colours and
     * nested Property values) into a new "property" element.
     */
    public Element getPropertyElement(Document document, Property p) {
        Element element = document.createElement("property");
        if (p.name != null) {
            element.setAttribute("name", p.name);
        }
        for (Map.Entry<String, Object> e : p.map.entrySet()) {
            Object o = e.getValue();
            // Integer is tested before Number so it keeps type "i"; other numbers are written as
            // "d" and read back as Double. TextValue is tested before Property so it reads back as
            // TextValue. Values of any other type, arrays included, are not written.
            String type = o instanceof String ? "s" : o instanceof Integer ? "i" : o instanceof Number ? "d"
                    : o instanceof Boolean ? "b" : o instanceof Color ? "c" : o instanceof TextValue ? "t"
                    : o instanceof Property ? "p" : null;
            if (type != null) {
                Element entry = document.createElement("entry");
                entry.setAttribute("key", e.getKey());
                entry.setAttribute("type", type);
                if (o instanceof Property) {
                    entry.appendChild(((Property) o).getElement(document));
                } else {
                    // A colour is written as its ARGB int and read back with alpha.
                    entry.setAttribute("value", o instanceof Color ? Integer.toString(((Color) o).getRGB()) : o.toString());
                }
                element.appendChild(entry);
            }
        }
        return element;
    }

    public Property getPropertyObject(Element element) {
        Property p = new Property(element.hasAttribute("name") ? element.getAttribute("name") : null);
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && "entry".equals(node.getNodeName())) {
                Element entry = (Element) node;
                String type = entry.getAttribute("type");
                String value = entry.getAttribute("value");
                Object o;
                if ("t".equals(type) || "p".equals(type)) {
                    Element child = firstElement(entry);
                    Property proto = "t".equals(type) ? new TextValue() : new Property();
                    // An entry with no child element gives null, so set leaves the key out.
                    o = child != null ? proto.getObject(child) : null;
                } else if ("i".equals(type)) {
                    o = Integer.valueOf(value);
                } else if ("d".equals(type)) {
                    o = Double.valueOf(value);
                } else if ("b".equals(type)) {
                    o = Boolean.valueOf(value);
                } else if ("c".equals(type)) {
                    o = new Color(Integer.parseInt(value), true);
                } else {
                    o = value;
                }
                p.set(entry.getAttribute("key"), o);
            }
        }
        return p;
    }

    private static Element firstElement(Element parent) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                return (Element) nodes.item(i);
            }
        }
        return null;
    }

    /**
     * Text of a value; whole doubles lose their ".0" so that "0-2" reads back as typed.
     */
    static String text(Object o) {
        if ((o instanceof Double || o instanceof Float) && !Double.isInfinite(((Number) o).doubleValue())) {
            double d = ((Number) o).doubleValue();
            // Whole values below 1e15 in magnitude lose the fraction: 2.0 gives "2" and 2.5 stays
            // "2.5", while 1e20 keeps Double's own text.
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        return o.toString();
    }

    public static boolean isNumeric(String s) {
        // Spaces around the number are allowed and are also trimmed before parsing.
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    public static boolean isBoolean(String s) {
        return "true".equals(s) || "false".equals(s);
    }

    /**
     * Letters, digits, '_' and '.', starting with a letter or '_' (a field name).
     */
    public static boolean isAlphaNumeric(String s) {
        // "width.mean" passes; "1a" and "a-b" do not.
        return s != null && s.matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    public static boolean isComparator(String s) {
        return s != null && COMPARATORS.contains(s.trim());
    }

    public static boolean isLogicalOperator(String s) {
        return s != null && LOGICAL.contains(s.trim());
    }

    /**
     * Integer part of a number text; text that is not a number gives 0.
     */
    public static int toInt(String s) {
        double d = toDouble(s);
        // "3.9" gives 3; "abc" gives 0.
        return Double.isNaN(d) ? 0 : (int) d;
    }

    public static double toDouble(String s) {
        return isNumeric(s) ? Double.parseDouble(s.trim()) : Double.NaN;
    }

    /**
     * Numbers, number text, booleans (1 or 0) and the plain value of a Property or AbstractValue;
     * anything else gives NaN.
     */
    public static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof String) {
            return toDouble((String) o);
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1 : 0;
        }
        if (o instanceof Property) {
            return toDouble(((Property) o).get());
        }
        if (o instanceof AbstractValue) {
            return toDouble(((AbstractValue) o).get());
        }
        return Double.NaN;
    }
}
