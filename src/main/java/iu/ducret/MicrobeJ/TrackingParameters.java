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
public class TrackingParameters {

    public TrackingParameters() {
    }
    public boolean axis;
    public Range axisDistanceRaw;
    public Range axisLength;
    public Color colorCurvature;
    public Color colorLabel;
    public Color colorLinker;
    public Color colorTrajectory;
    public Color colorVectorAcceleration;
    public Color colorVectorVelocity;
    public boolean curvature;
    public Font fontLabel;
    public boolean label;
    public boolean lineageDivisionResult;
    public boolean linker;
    public int markSize;
    public boolean motionDescriptors;
    public int offsetLabel;
    public String textLabel;
    public int timePolarityMode;
    public double timePolarityTolerance;
    public int trajectoryMode;
    public boolean vectorAcceleration;
    public boolean vectorVelocity;

    public boolean isActive() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
