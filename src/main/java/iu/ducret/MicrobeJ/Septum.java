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
public class Septum extends Feature {


    public Septum(String p0, Roi p1, int p2, double p3, Parameter p4) {
        super(p0, p1, p2, p3, p4);
        throw new UnsupportedOperationException("SKELETON");
    }

    public static String[] getModeLabels(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static Feature[] getSepta(Axis p0, ImageProcessor[] p1, FeatureParameter p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static String[] getSourceLabels() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
