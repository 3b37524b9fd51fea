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
public class ListOfParticle implements Serializable {

    public ListOfParticle() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ListOfParticle(Property p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public Parameter parameters;

    public void add(ListOfParticle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void add(int p0, Particle p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void clear() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ListOfParticle duplicate() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public EditListPanel getEditPanel(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getIncrement() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getLabel() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ImageProcessor getMask(int p0, int p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int getNPosition() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ListOfParticle getParent() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Result getResult(Object p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void log() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ListOfParticle newList() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ParameterPanel newParameterPanel(ParentPanel p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle newParticle(Roi p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle newParticle(double p0, double p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void put(ListOfParticle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void put(int p0, ArrayList<Particle> p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void put(int p0, Particle p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void put(int p0, Particle p1, boolean p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean remove(Particle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static ArrayList<Particle> removeOverlapping(ArrayList<Particle> p0, String p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void set(ImMask p0, int p1, int p2, Parameter p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void set(Object p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setAssociated(boolean p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCategory(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static void setColocalization(Particle[] p0, Particle[] p1, double p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setIndex(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setParameters(Parameter p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setParent(ListOfParticle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setProperty(String p0, Object p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setTimeParticle() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setToOverlay(Overlay p0, Object p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public int size() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle[] toArray() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Particle[] toArray(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ArrayList<Particle> toList() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateAssociation(int p0, ListOfParticle p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateListAssociation(int p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateNames() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
