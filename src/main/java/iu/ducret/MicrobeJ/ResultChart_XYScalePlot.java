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
public class ResultChart_XYScalePlot extends ResultChart {

    public ResultChart_XYScalePlot() {
    }

    public ResultChart_XYScalePlot(Result p0, Property p1) {
        throw new UnsupportedOperationException("SKELETON");
    }
    public JFreeChart chart;
    public Range rScale;
    public XYDataset xyScaleDataset;

    public ResultChart duplicate() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public JFreeChart getChart(ResultData p0, Object p1) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public XYScaleSeriesCollection getDataset() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public XYScaleSeriesCollection getDataset(XYScaleSeriesCollection p0, ResultData p1, Object p2) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Property getParameters() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Result getResult() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isActive(String p0) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCount(int p0) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
