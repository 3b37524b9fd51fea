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
public class ListOfRoi {

    public ListOfRoi() {
    }

    public static void copyOverlay(Overlay p0, Overlay p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void copyOverlay(Overlay p0, Overlay p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static ContourRoi[] getContourRoi(ImageProcessor p0, boolean p1, boolean p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static Roi scale(Roi p0, Rectangle p1, int p2, int p3, double p4) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void setPosition(Overlay p0, int p1, int p2, int p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static ContourRoi[] translate(ContourRoi[] p0, int p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
