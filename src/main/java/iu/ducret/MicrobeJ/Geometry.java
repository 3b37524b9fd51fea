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
public class Geometry {

    public Geometry() {
    }
    public static String[] FILTER_NAME;

    public static double[] abs(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double amplitude(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static int[] findMaxima(double[] p0, double p1, boolean p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getAngle(FloatPoint p0, FloatPoint p1, FloatPoint p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getAngle(int p0, int p1, int p2, int p3, int p4, int p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static CurveFitter getBestFit(int[] p0, double[] p1, double[] p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getDist(FloatPoint p0, FloatPoint p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getDist(double p0, double p1, double p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static CurveFitter getFit(int p0, int p1, double[] p2, double[] p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getOrientation(FloatPoint p0, FloatPoint p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getSignedAngle(FloatPoint p0, FloatPoint p1, FloatPoint p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getSignedAngle(double p0, double p1, double p2, double p3, double p4, double p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double getStat(int p0, double[] p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double higherQuartile(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static boolean isNaN(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double lowerQuartile(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double max(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double max(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float max(float[] p0, float p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static int maxIndex(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double mean(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double mean(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float mean(float[] p0, float p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double[] meanFilter(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double meanW(double[] p0, double[] p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double median(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double median(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float median(float[] p0, float p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double[] medianFilter(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double min(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double min(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float min(float[] p0, float p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static Pair minIndex(double[][] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double[] normalize(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double[] removeNullValues(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float[] removeNullValues(float[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double[] removeOutliers(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void reverse2(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double[] shift(double[] p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double stdev(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static double stdev(double[] p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float stdev(float[] p0, float p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static float[] toFloat(double[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
