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
public interface EditListItem {

    boolean contains(ImPlus p0);

    boolean contains(ImagePlus p0);

    boolean fit(Criteria p0);

    Object get(String p0);

    ImPlus[] getImages();

    int getIndex();

    Overlay getItemOverlay();

    Property getProperty();

    Object getValueAt(int p0, Heading p1);

    boolean isChildOf(String p0);

    boolean isItemActive();

    boolean isItemSelected(int p0, int p1, int p2, DoublePolygon p3);

    boolean isItemSelected(int p0, int p1, int p2, double p3, double p4);

    boolean isItemVisible();

    Set<String> keys();

    void set(String p0, Object p1);

    void setIndex(int p0);

    boolean setItemActive(boolean p0);

    Overlay setItemToOverlay(Overlay p0);

    void setItemVisible(boolean p0);

    Overlay setSelectedItemToOverlay(Overlay p0);

    void setValueAt(int p0, Object p1);
}
