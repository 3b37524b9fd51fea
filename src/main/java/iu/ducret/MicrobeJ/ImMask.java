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
public class ImMask {

    public ImMask() {
    }

    public ImMask(ImageProcessor p0, int p1, int p2, int p3, Parameter p4) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public Roi activeRoi;
    public int deltaX;
    public int deltaY;
    public int frame;
    public int scale;
    public int slice;

    public Contour[] getContour(int p0, Parameter p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Contour[] getContour(int p0, boolean p1, boolean p2, int p3, int p4, ImCalibration p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImageProcessor getMaskProcessor() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImageProcessor getProcessor() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isDarkBackground(Parameter p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setMask(ArrayList<Particle> p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
