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
public class ListOfTimeParticle {

    public ListOfTimeParticle() {
    }
    public ArrayList<TimeParticle> timeParticle;

    public TimeParticle[] addPhase(TimeParticle[] p0, int p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void analyzeTimeParticle(Parameter p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public TimeParticle[] concatenate(TimeParticle[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public TimeParticle[] flip(TimeParticle p0, TimeParticle p1, int p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean link(TimeParticle[] p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void remove(TimeParticle p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void removeAllParticle(TimeParticle[] p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public TimeParticle[] removeParticle(TimeParticle[] p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public TimeParticle[] setFlag(TimeParticle[] p0, int p1, int p2, Color p3) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void sort() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public TimeParticle[] split(TimeParticle[] p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public TimeParticle[] switchZPosition(TimeParticle[] p0, int p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public static TimeParticle[] toArray(Object p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void updateParameters() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
