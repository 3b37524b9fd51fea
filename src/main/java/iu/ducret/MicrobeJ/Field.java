/*
 * One token of a filter expression: an operator, a literal value, or a field name that getValue
 * replaces with that field's value from a Property. Flags for each kind are worked out once from
 * the label in the constructor, and getLogicalOperator turns & and | into Java-style && and ||
 * padded by spaces.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class Field implements Serializable {

    public final boolean operator;
    public final String label;
    private final boolean isNumeric;
    private final boolean isString;
    private final boolean isComparator;
    private final boolean isLogicalOperator;
    private final boolean isAlphaNumeric;
    private final boolean isBoolean;
    private final boolean isValue;
    private static final long serialVersionUID = 1L;

    public Field(boolean operator, String label) {
        // A null label is treated as empty text.
        String l = (label != null ? label : "");
        // A single space, "or" and "and" are always operators, whatever the flag says; "or" and
        // "and" become | and &.
        if (" ".equals(l)) {
            this.operator = true;
            l = " ";
        } else if ("or".equals(l)) {
            this.operator = true;
            l = "|";
        } else if ("and".equals(l)) {
            this.operator = true;
            l = "&";
        } else {
            this.operator = operator;
        }
        if (this.operator) {
            isString = false;
            isNumeric = false;
            isComparator = Property.isComparator(l);
            isLogicalOperator = Property.isLogicalOperator(l);
            isAlphaNumeric = false;
            isBoolean = false;
            isValue = false;
            // Logical operators are padded and rewritten; other operators just lose their spaces,
            // so " > " becomes ">".
            this.label = (isLogicalOperator ? getLogicalOperator(l) : l.replace(" ", ""));
        } else {
            this.label = l;
            // A leading single quote marks a string literal; literals are strings, numbers or
            // true/false.
            isString = this.label.startsWith("'");
            isNumeric = Property.isNumeric(this.label);
            isComparator = Property.isComparator(l);
            isLogicalOperator = Property.isLogicalOperator(l);
            isAlphaNumeric = Property.isAlphaNumeric(this.label);
            isBoolean = "true".equals(this.label) || "false".equals(this.label);
            isValue = isString || isNumeric || isBoolean;
        }
    }

    public String getLabel() {
        return label;
    }

    public String getValue(Property p) {
        if (isOperator() || isValue()) {
            return getLabel();
        } else {
            return getField(p);
        }
    }

    private String getField(Property p) {
        if (label != null && p != null) {
            // Field values that are neither numeric nor boolean are quoted: "2.5" stays 2.5, while
            // "rod" becomes 'rod'.
            String l = p.getField(label);
            if (!Property.isNumeric(l) && !Property.isBoolean(l)) {
                return "'" + l + "'";
            }
            return l;
        }
        // With no property or label, the field yields empty text.
        return "";
    }

    /**
     * Example: "&" gives " && ", "|" gives " || ", and anything else keeps its text without
     * spaces, padded on both sides.
     */
    public static String getLogicalOperator(String f) {
        String op = f.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        if ("&".equals(op)) {
            sb.append("&&");
        } else if ("|".equals(op)) {
            sb.append("||");
        } else {
            sb.append(op);
        }
        sb.append(" ");
        return sb.toString();
    }

    public boolean isOperator() {
        return operator;
    }

    public boolean isString() {
        return isString;
    }

    public boolean isComparator() {
        return isComparator;
    }

    public boolean isNumeric() {
        return isNumeric;
    }

    public boolean isAlphaNumeric() {
        return isAlphaNumeric;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public boolean isValue() {
        return isValue;
    }

    @Override
    public String toString() {
        return label;
    }
}
