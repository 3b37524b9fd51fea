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
public class DoublePolygon {

    public DoublePolygon() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon(Bone p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon(Bone p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon(ContourRoi p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon(FloatPolygon p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon(Roi p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public int npoints;
    public double[] xpoints;
    public double[] ypoints;

    public void addPoint(DoublePolygon p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void addPoint(DoublePolygon p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void addPoint(FloatPoint p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void addPoint(FloatPoint p0, boolean p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void addPoint(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void addPoint(double p0, double p1, boolean p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void concatenate(DoublePolygon p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean contains(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void dilate(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon duplicate() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon duplicate(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double[] getAngularity(int p0, boolean p1, int p2, int p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getAxisRelative(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static DoublePolygon getBezierCurve(int p0, DoublePolygon p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getBoundary(double p0, double p1, double p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getCentroid() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Color getColor() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon[] getConcentricPolygon(FloatPoint p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double[] getCurvature(int p0, boolean p1, boolean p2, int p3, int p4) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double[] getCurvature(int p0, boolean p1, boolean p2, int p3, int p4, double p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getCurvature(FloatPoint p0, FloatPoint p1, FloatPoint p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static FloatPoint getCurvatureCenter(double p0, double p1, double p2, double p3, double p4, double p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getCurvatureRadius(double p0, double p1, double p2, double p3, double p4, double p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getFeretPolygon() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getFirst() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Rectangle2D.Float getFloatBounds() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPolygon getFloatPolygon() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getInterval() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getLast() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getLength() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getLength(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getMaxDist(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getMeanPosition() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static FloatPoint getMeanPosition(float[] p0, float[] p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getMedIndex() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getNearestIndex(double p0, boolean p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getNearestIndex(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getNearestPoint(FloatPoint p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getOrthogonalIntersections(int p0, int p1, DoublePolygon p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getOrthogonalLine(int p0, int p1, double p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatLine getOrthogonalLine(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static DoublePolygon getOval(float p0, float p1, double p2, int p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getPoint(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getPointRelative(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static FloatPoint getProjection(FloatPoint p0, FloatPoint p1, DoublePolygon p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static FloatPoint getProjection(FloatPoint p0, FloatPoint p1, DoublePolygon p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public RelativePosition getProjectionOrthogonal(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Roi getRoi() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Roi getRoi(String p0, Color p1, double p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Roi getRoi(String p0, Color p1, double p2, boolean p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatLine getSegment(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getSheath(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getSinuosity() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getTransversalAxis(int p0, int p1, double p2, boolean p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static DoublePolygon getVerticalIntersections(FloatPoint p0, DoublePolygon p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon interpolate(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void interpolate(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon intersection(DoublePolygon p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon keepPointsInside(DoublePolygon p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void log(Bone p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean overlaps(DoublePolygon p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void resize(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void resize(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void reverse() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void scale(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setColor(Color p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setFirst(FloatPoint p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setTipMode(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setType(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void simplify(int p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon skrink(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void smooth(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void smooth(int p0, boolean p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void smooth(int p0, int p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon[] split(FloatPoint p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon[] split(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon[] split(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon sub(FloatPoint p0, FloatPoint p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon sub(double p0, double p1, double p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon sub(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void translate(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void trim() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
