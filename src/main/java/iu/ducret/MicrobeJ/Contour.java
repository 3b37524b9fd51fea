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
public class Contour {

    public Contour() {
    }

    public Contour(ContourRoi p0, int p1, ImCalibration p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Contour(Roi p0, int p1, ImCalibration p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getArea() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Roi[] getHoles() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImageProcessor getParentMask() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getRawArea() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Roi getRoi() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isOnEdge() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setParent(Particle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setParentMask(ImageProcessor p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setShapeIndex(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
