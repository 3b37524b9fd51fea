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
public class Boundary extends Contour {

    public Boundary() {
    }

    public Boundary(String p0, Roi p1, int p2, ImCalibration p3, Parameter p4) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public static int[] PROFILE_INDEX;
    public static String[] PROFILE_NAME;
    public ImCalibration calibration;

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getCentroid() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getChannel() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getFrame() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getHolesCount() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImPlus getImage() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public IntensityValue getIntensityValue(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getMode() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public NameValue getNameLabel() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void getParent() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getPolygon() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getPosition() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public PositionValue getPositionValue() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getProperties() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ShapeFilter getShapeFilter() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Signal getSignal(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static Signal getSignal(ImageProcessor p0, Roi p1, SignalParameter p2, Statistics p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getSkeletonCount() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getSlice() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPolygon getStem() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getWidth() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getX() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getY() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isEllipse() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isPolyLine() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isWrong() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void resetProfile() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setAngularity(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setAngularityStat(Stat p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCenter(FloatPoint p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCenter(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCurvature(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setLength(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setOrientation(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setPerimeter(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setShortLength(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSignal(int p0, ImageProcessor p1, SignalParameter p2, Statistics p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSignal(int p0, Signal p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSinuosity(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSkeleton(Axis p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSkeletonCount(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setStatus(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setWidth(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setWidthStat(Stat p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateLocation() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateShapeProperty() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
