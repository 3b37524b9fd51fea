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
public class MJ {

    public MJ() {
    }
    public static Color TRANSPARENT;

    public static boolean escapePressed() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static ImageIcon getIcon(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isDevMode() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void loadingState(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void setEscape() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void setKeyDown(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void setLookAndFeel() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void showError(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void showStatus(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void showWarning(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
