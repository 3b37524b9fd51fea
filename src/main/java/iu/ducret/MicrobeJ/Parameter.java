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
public class Parameter extends Property {

    public Parameter() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Parameter(Property p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public Range area;
    public AssociationParameter association;
    public ImCalibration calibration;
    public boolean colocalization;
    public double colocalizationTolerance;
    public boolean includeHoles;
    public ThresholdParameter threshold;
    public TrackingParameters tracking;

    public boolean contains(ImPlus p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getActiveShapesCount() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getAreaMax() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getCutOff() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getFirstActiveShape() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ShapeFilter getShape() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ShapeFilter[] getShapes() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isColocalizationActive() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isExcludeOnEdges() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isSegmentationActive() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isSegmentationEdgeActive() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isThresholdActive() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCalibration(ImCalibration p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setParameter() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
