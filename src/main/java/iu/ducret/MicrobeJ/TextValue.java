/*
 * Pairs a string value with the key-value entries of a Property, and the string alone drives
 * comparison, equality and hashing. duplicate and getObject both rebuild through the constructor
 * that takes a Property. getElement writes the string as a value attribute, which getObject reads
 * back.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextValue extends Property implements Serializable {

    private static final long serialVersionUID = 1L;

    public String value;

    public TextValue() {
        this("");
    }

    public TextValue(String text) {
        this(text, null);
    }

    public TextValue(String text, Property prop) {
        super(prop);
        setS(text);
    }

    public final void setS(String text) {
        this.value = text;
    }

    public String getS() {
        return value;
    }
    
    @Override
    public Object get() {
        return this.value;
    }

    @Override
    public TextValue duplicate() {
        return new TextValue(value, this);
    }

    @Override
    public Element getElement(Document document) {
        Element element = getPropertyElement(document, this);
        element.setAttribute("value", value);
        return element;
    }

    @Override
    public TextValue getObject(Element element) {
        String value = element.getAttribute("value");
        Property prop = getPropertyObject(element);
        return new TextValue(value, prop);
    }

    @Override
    public boolean equals(Object o) {
        // A TextValue matches another TextValue with an equal string, or a String equal to its
        // own. If either string is null, the result is false.
        if (o instanceof TextValue) {
            TextValue txt = (TextValue) o;
            if (value != null && txt.value != null) {
                return value.equals(txt.value);
            }
        } else if (o instanceof String) {
            if (value != null) {
                return value.equals(o);
            }
        }
        return false;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof TextValue) {
            TextValue txt = (TextValue) o;
            if (value != null && txt.value != null) {
                return value.compareTo(txt.value);
            }
        } else if (o instanceof String) {
            if (value != null) {
                return value.compareTo((String) o);
            }
        }
        // Returned when either string is null and for any other type, so such values sort before
        // the other operand.
        return -1;
    }

    @Override
    public int hashCode() {
        // Hashes only the string, which keeps hashing consistent with equality on that string.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return value != null ? value : "";
    }
}
