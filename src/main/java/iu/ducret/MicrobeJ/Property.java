package iu.ducret.MicrobeJ;

import ij.*;
import ij.gui.*;
import ij.measure.*;
import ij.process.*;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.*;
import java.util.*;
import javax.swing.*;
import javax.swing.event.*;
import javax.swing.plaf.basic.*;
import javax.swing.tree.DefaultMutableTreeNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.*;

// SKELETON(gap): generated from GAPS.md; every body below must be written for real.
public class Property {

    public Property() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property(Property p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int compareTo(Object p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property duplicate() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean fit(Criteria p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Object get() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Object get(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Object get(String p0, Object p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property[] getArrayP(String p0, Property[] p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean getB(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean getB(String p0, boolean p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Color getC(String p0, Color p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getD(String p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DisplayColor getDC(String p0, Color p1, boolean p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Element getElement(Document p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getField(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getI(String p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImPlus getImage() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImPlus[] getImages() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getObject(Element p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getP(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Element getPropertyElement(Document p0, TextValue p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getPropertyObject(Element p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Range getRange(String p0, String p1, double p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getRange(String p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getS(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getS(String p0, String p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isAlphaNumeric(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isBoolean(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isComparator(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isIdentical(Property p0, String[] p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isLogicalOperator(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isNumeric(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void set(String p0, Object p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setImage(ImPlus p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setNotNaN(String p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setRange(String p0, String p1, String p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double toDouble(Object p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double toDouble(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double toDouble(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static int toInt(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
