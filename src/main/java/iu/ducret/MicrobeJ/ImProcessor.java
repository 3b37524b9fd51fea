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
public class ImProcessor {

    public ImProcessor() {
    }

    public ImProcessor(ImageProcessor p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void dilate(ImageProcessor p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Mask duplicate() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void fillHoles(ByteProcessor p0, int p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static int getAutoLocalIndex(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static String getDefaultMethod(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getName() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImageProcessor getProcessor() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isAutoLocal(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isDarkBackground(ImageProcessor p0, Parameter p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static ImageProcessor resize(ImageProcessor p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
