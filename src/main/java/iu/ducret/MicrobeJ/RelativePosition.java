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
public class RelativePosition {

    public RelativePosition() {
    }

    public RelativePosition(Axis p0, double p1, double p2, int p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public RelativePosition(double p0, double p1, double p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public double a;
    public int axisId;
    public double dist;
    public double distAxis;
    public double distCenter;
    public double distPole1;
    public double distPole2;
    public double distSide;
    public double length;
    public FloatPoint norm;
    public double position;
    public double projection;
    public FloatPoint ref;
    public FloatPoint rel;
    public double width;

    public double getRelativePosition() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isValid() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setAxisId(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setIndex(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setZPosition(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
