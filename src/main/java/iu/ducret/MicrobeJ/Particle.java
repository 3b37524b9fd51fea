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
public class Particle extends Boundary {

    public Particle() {
    }

    public Particle(String p0, Contour p1, Parameter p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle(String p0, Particle p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle(String p0, Roi p1, int p2, ImCalibration p3, Parameter p4) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle(String p0, double p1, double p2, int p3, ImCalibration p4, Parameter p5) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle(int p0, String p1, Roi p2, int p3, ImCalibration p4, Parameter p5) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public static String[] COORDINATE_MODE;
    public double area;
    public int channel;
    public double circularity;
    public double length;
    public Property properties;
    public Skeleton skeleton;
    public double width;

    public void addToOverlay(Roi p0, Overlay p1, boolean p2, boolean p3, boolean p4, int p5, Color p6) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean around(double p0, double p1, double p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void filterAssociation(int p0, Parameter p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean fit(Criteria p0, Object p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void flipPoles() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void flipSides() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Rectangle getBounds() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getCategory(ShapeFilter p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public FloatPoint getCoord(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Display getDisplayFilter() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getDistWith(double p0, double p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Roi getHexagonRoi(double p0, double p1, int p2, int p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getIntensity() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static Roi getLabelRoi(Property p0, String p1, double p2, double p3, int p4, Font p5, Color p6) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getLinkPolygon(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public DoublePolygon getLinkPolygon(double p0, double p1, double p2, double p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ListOfParticle getList() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static String[] getListProperty() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImageProcessor getMask() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getName() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public double getOrientation() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Overlay getOverlay() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public AssociationValue getParentLabel(Particle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getProperties(TimeParticle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public RelativePolygon getRelativePolygon(DoublePolygon p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public RelativePosition getRelativePosition(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public RelativePosition getRelativePosition(double p0, double p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ArrayList<Particle> getSegmentation(ImageProcessor p0, Parameter p1, boolean p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getSegmentationIndex() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getTimeProperty() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getTimeProperty(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isAccepted() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isAssociated() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isInside() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isPolarityDetermined() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isRelevant() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isRoi() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isSegmented() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ListOfParticle newList() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean overlaps(Particle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setAccessoryRoi(String p0, Roi p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCategory() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCategory(ShapeFilter[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCategory(int p0, ShapeFilter[] p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCenter(double p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setChannel(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setIntensity(ImageProcessor p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setIntensity(ImageProcessor p0, ImageStatistics p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setIntensity(double p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setPolarity(Particle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setPolarityStatus(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setPosition(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setProperty(String p0, double p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setProperty(TimeParticle p0, String p1, StringValue p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSegmentationIndex(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSegmented(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setTimeProperty(int p0, Property p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean toSegment() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateAxis(Particle p0, TrackingParameters p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateBoundary(DoublePolygon p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
