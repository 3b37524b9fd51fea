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
public class TimeParticle {

    public TimeParticle() {
    }
    public static String[] POLARITY_MODE;
    public static String[] TRACKING_MODE;
    public TimePoint[] aTimePoint;
    public int childIndex;
    public boolean direction;
    public int end;
    public int id;
    public int lifeSpan;
    public boolean lineageActive;
    public ArrayList<TimeParticle> lineageChilds;
    public int lineageIndex;
    public String lineageName;
    public TimeParticle lineageParent;
    public String name;
    public TimeParticle parent;
    public int start;
    public Coordinate[] trajectory;

    public boolean contains(ImPlus p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean contains(ImagePlus p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean contains(double p0, double p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean contains(double p0, double p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle get(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Icon getIcon() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle getLast() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ArrayList<TimeParticle> getLineage() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isOverlapped(DoublePolygon p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isOverlapped(DoublePolygon p0, int p1, int p2, int p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setDivisionIndex(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setLineage(ArrayList<TimeParticle> p0, boolean p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setLineageIndex(int p0, String p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setLineageToOverlay(Overlay p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setProperty(String p0, StringValue p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setToOverlay(Overlay p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setToResult(Result p0, boolean p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle[] toArray() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
