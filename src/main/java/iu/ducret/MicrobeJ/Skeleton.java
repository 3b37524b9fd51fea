/*
 * Turns the outline of one object into one or more medial axes and keeps derived results in step
 * with the object that owns them. The axes come from one of four sources: an attached stem line,
 * the polyline itself, the endpoints of an ellipse, or a rasterised skeleton. The rasterised
 * skeleton is drawn at a finer resolution, thinned, split into bones and mapped back to image
 * coordinates. Each change to the axes runs through update(), which recomputes the status and the
 * pole and junction counts, and then copies the axis measurements, calibrated, onto the parent.
 * Other methods gather poles, sides, halves, features, overlays and result tables across all axes,
 * or match axes to the previous frame's skeleton for tracking.
 */
package iu.ducret.MicrobeJ;

import ij.gui.EllipseRoi;
import ij.gui.Overlay;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.FloatPolygon;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Each element is one Axis of the parent outline; index 0 matters because every single-axis path
 * (getFirst, the default flip and width calls, the contour shape) reads only that element.
 */
public class Skeleton extends ArrayList<Axis> implements Serializable {

	/**
	 * Owner of these axes; every update() writes status and shape properties back to it, and it
	 * stays null for a bare new Skeleton until one of the set methods runs.
	 */
	private Boundary parent;
	/**
	 * Pole types, summed per axis in setCount and per bone in getPolesCount, so a total is the
	 * number of free ends.
	 */
	public static final int NO_POLE = 0;
	public static final int SINGLE_POLE = 1;
	public static final int NORMAL_POLE = 2;
	/**
	 * Default supersampling factor used by getBones(Contour, int) when the outline is rasterised
	 * for skeletonisation.
	 */
	public static final int DEFAULT_RESOLUTION = 4;

	/**
	 * Both counts are rebuilt by setCount on each update(), so writing them directly lasts only
	 * until the next update.
	 */
	public int poleCount;
	public int junctionCount;

	public int status;

	/**
	 * Junction nodes linking bones; set only by the skeletonisation branch of set(Boundary), so it
	 * is null for stem, polyline and ellipse axes.
	 */
	private AxisNode[] nodes;

	
	private static final long serialVersionUID = 1L;

	public int getAxisCount() {
		return size();
	}
	
	public int getPoleCount() {
		return poleCount;
	}
	
	public int getNodeCount() {
		return nodes != null ? nodes.length : 0;
	}
	
	public int getJunctionCount() {
		return junctionCount;
	}
	
	/**
	 * Pole count is the sum of each axis's pole type (for example one NORMAL_POLE axis plus one
	 * SINGLE_POLE axis gives 3); a node counts as a junction only when more than one element meets
	 * there.
	 */
	private void setCount() {
		poleCount = 0;
		for (Axis a : toArray())
			if (a != null)
				poleCount += a.getPoletype();
		junctionCount = 0;
		if (nodes != null)
			for (AxisNode n : nodes)
				if (n != null && n.size() > 1)
					junctionCount++;
	}

	public boolean isBoundaryChanged() {
		for (Axis a: toArray()) 
			if (a != null && a.isBoundaryChanged())
				return true;
		return false;
	}
	
	/**
	 * Only a single-axis skeleton reports a boundary; with zero or several axes there is no single
	 * outline to return, so the result is null.
	 */
	public DoublePolygon getBoundary() {
		if (size() == 1) {
			Axis a = getFirst();
			return a != null ? a.getBoundary() : null;
		} else
			return null;
	}

	/**
	 * Unlike ArrayList.get, an out-of-range index returns null, which is why getFirst on an empty
	 * skeleton is null rather than an exception.
	 */
	public Axis get(int index) {
		return index >= 0 && index < size() ? super.get(index) : null;
	}

	public Axis getFirst() {
		return get(0);
	}

	/**
	 * Takes polygon 0 of each axis, the main axis line, and skips axes that have none.
	 */
	public DoublePolygon[] getMainPolygons() {
		ArrayList<DoublePolygon> ps = new ArrayList<DoublePolygon>();
		for (Axis a : toArray())
			if (a != null) {
				DoublePolygon p = a.get(0);
				if (p != null)
					ps.add(p);
			}
		return ps.toArray(new DoublePolygon[0]);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setStatus() {
		setStatus(getStatus(toArray()));
	}

	/**
	 * Returns Axis.WRONG as soon as any axis has that status. Otherwise it returns the status of
	 * the last axis. An empty skeleton also gives Axis.WRONG.
	 */
	private int getStatus(Axis[] axis) {
		if (!isEmpty()) {
			int status = Axis.WRONG;
			for (Axis a : axis) {
				status = a.getStatus();
				if (status == Axis.WRONG)
					return Axis.WRONG;
			}
			return status;
		} else
			return Axis.WRONG;
	}

	public RelativePosition getRelativePosition(FloatPoint p, int m) {
		return getRelativePosition(p.x, p.y, m);
	}

	/**
	 * An empty skeleton measures from the parent's own position, one axis delegates directly, and
	 * several axes keep the valid result with the smallest dist, tagged with the id of the axis
	 * that produced it.
	 */
	public RelativePosition getRelativePosition(double x0, double y0, int m) {
		if (isEmpty()) {
			return parent != null ? new RelativePosition(parent.getX(), parent.getY(), x0, y0) : null;
		} else if (size() == 1) {
			return getFirst() != null ? getFirst().getRelativePosition(x0, y0, m) : null;
		} else {
			RelativePosition pos = null;
			double d = Double.MAX_VALUE;
			for (Axis axis : toArray()) {
				if (axis != null) {
					RelativePosition temp = axis.getRelativePosition(x0, y0, m);
					if (temp.isValid() && temp.dist < d) {
						pos = temp;
						pos.setAxisId(axis.getId());
						d = pos.dist;
					}
				}
			}
			return pos;
		}
	}

	public ContourShape getContourShape() {
		return getFirst() != null ? getFirst().getContourShape() : null;
	}

	/**
	 * Status must be set before it is pushed to the parent, and the profile is reset before
	 * properties are recomputed; shape properties are left alone when the parent is marked wrong.
	 */
	public void update() {
		setStatus();
		setCount();
		if (parent != null) {
			parent.setStatus(getStatus());
			parent.resetProfile();
			if (!parent.isWrong())
				updateParentProperty();
		}
	}

	/**
	 * Every axis is corrected against the image before the shared update, so counts and parent
	 * properties reflect the corrected axes.
	 */
	public void update(ImageProcessor ip) {
		for (Axis a: toArray())
			if (a != null)
				a.setCorrectedAxis(ip);
		update();
	}
	
	/**
	 * With one axis the parent copies its calibrated values; with several it takes mean curvature,
	 * width and sinuosity, maximum angularity, summed lengths, and a center at the centroid's
	 * projection onto the nearest axis.
	 */
	public void updateParentProperty() {
		if (parent != null) {

			ImCalibration cal = parent.getCalibration();
			Axis a = getFirst();
			if (size() == 1 && a != null) {
				parent.setCenter(a.getCenter());
				parent.setCurvature(cal.getInvDistance(a.getCurvature()));
				parent.setAngularity(a.getAngularity());
				parent.setWidth(cal.getDistance(a.getWidth()));
				parent.setWidthStat(cal.getStat(a.getWidthStat()));
				parent.setSinuosity(a.getSinuosity());

				parent.setOrientation(a.getOrientation());
				parent.setLength(cal.getDistance(a.getLength()));
				parent.setShortLength(cal.getDistance(a.getShortLength()));
				parent.setAngularityStat(a.getAngularityStat());
				parent.updateLocation();
				parent.updateShapeProperty();
			} else if (size() > 1) {

				Axis[] axis = toArray();
				double w_ar[] = new double[axis.length];
				double c_ar[] = new double[axis.length];
				double a_ar[] = new double[axis.length];
				double s_ar[] = new double[axis.length];
				Stat w_st_ar[] = new Stat[axis.length];
				Stat a_st_ar[] = new Stat[axis.length];
				double l_tot = 0;
				double sl_tot = 0;
				for (int i = 0; i < axis.length; i++) {
					if (axis[i] != null) {
						w_ar[i] = cal.getDistance(axis[i].getWidth());
						c_ar[i] = cal.getInvDistance(axis[i].getCurvature());
						a_ar[i] = axis[i].getAngularity();
						s_ar[i] = axis[i].getSinuosity();
						w_st_ar[i] = cal.getStat(axis[i].getWidthStat());
						a_st_ar[i] = axis[i].getAngularityStat();
						l_tot += cal.getDistance(axis[i].getLength());
						sl_tot += cal.getDistance(axis[i].getShortLength());
					}
				}
				RelativePosition r = getRelativePosition(parent.getCentroid(), 0);
				if (r != null)
					parent.setCenter(r.projection);
				parent.setCurvature(Geometry.mean(c_ar));
				parent.setAngularity(Geometry.max(a_ar));
				parent.setWidth(Geometry.mean(w_ar));
				parent.setSinuosity(Geometry.mean(s_ar));
				parent.setWidthStat(new Stat(w_st_ar));
				parent.setAngularityStat(new Stat(a_st_ar));
				parent.setLength(l_tot);
				parent.setShortLength(sl_tot);
				parent.updateLocation();
				parent.updateShapeProperty();
			}
		}
	}

	/**
	 * Tracking step: this skeleton is the current frame (t1) and the argument is the previous one
	 * (t0); matched axes inherit the t0 index and advance their time position by one.
	 */
	public void updateAxis(Skeleton skeleton, TrackingParameters p) {
		if (!isEmpty() && skeleton != null && !skeleton.isEmpty()) {
			if (size() <= 1 && skeleton.size() <= 1) {
				Axis a_t1 = getFirst();
				Axis a_t0 = skeleton.getFirst();
				if (a_t1 != null && a_t0 != null) {
					a_t1.setTimePosition(a_t0.getTimePosition() + 1);
					a_t1.setIndex(a_t0.getIndex());
				}
			} else {
				Axis[] axis_t1 = toArray();
				Axis[] axis_t0 = skeleton.toArray();
				// Cost matrix of axis similarities; an entry stays NaN unless pole types match,
				// the length ratio falls in p.axisLength and the similarity falls in
				// p.axisDistanceRaw.
				double[][] m = new double[axis_t1.length][axis_t0.length];
				for (int i = 0; i < axis_t1.length; i++) {
					// Index 0 marks an axis as not yet matched; unmatched axes are numbered afresh
					// after the greedy pass.
					axis_t1[i].setIndex(0);
					for (int j = 0; j < axis_t0.length; j++) {
						m[i][j] = Double.NaN;
						if (axis_t1[i].getPoletype() == axis_t0[j].getPoletype()) {
							double axis_ratio = axis_t1[i].getLength() / axis_t0[j].getLength();
							if (p.axisLength.contains(axis_ratio)) {
								double dist = axis_t1[i].getSimilarity(axis_t0[j]);
								if (p.axisDistanceRaw.contains(dist))
									m[i][j] = dist;
							}
						}
					}
				}

				// Greedy assignment: each round takes the pair Geometry.minIndex reports, and
				// blanks that row and column so no axis on either side is matched twice.
				for (int i = 0; i < axis_t1.length; i++) {
					Pair pair = Geometry.minIndex(m);
					if (!Double.isNaN(m[pair.a][pair.b])) {
						axis_t1[pair.a].setIndex(axis_t0[pair.b].getIndex());
						axis_t1[pair.a].setTimePosition(axis_t0[pair.b].getTimePosition() + 1);
						for (int j = 0; j < axis_t1.length; j++)
							m[j][pair.b] = Double.NaN;
						for (int j = 0; j < axis_t0.length; j++)
							m[pair.a][j] = Double.NaN;
					}
				}

				// New indices continue past the largest t0 index; with t0 indices 1 and 2, max_id
				// starts at 3, so the first unmatched t1 axis gets 3 and restarts its time
				// position at 0.
				int max_id = 1;
				for (Axis a : axis_t0)
					max_id = Math.max(a.getIndex() + 1, max_id);
				for (Axis a : axis_t1)
					if (a.getIndex() == 0) {
						a.setIndex(max_id++);
						a.setTimePosition(0);
					}
			}
		}
	}

	/**
	 * Polarity is carried over only between two single-axis skeletons; update() runs only when the
	 * axis reports that its polarity changed.
	 */
	public boolean setPolarity(Skeleton skeleton) {
		if (!isEmpty() && skeleton != null && !skeleton.isEmpty() && size() <= 1 && skeleton.size() <= 1) {
			Axis a_t1 = getFirst();
			Axis a_t0 = skeleton.getFirst();
			if (a_t1 != null && a_t0 != null && a_t1.setPolarity(a_t0)) {
				update();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the lowest polarity status over all non-null axes, or 1 when there are none;
	 * update() runs once, and only if at least one axis was identified.
	 */
	public int setPolarity(String s0, String s1) {
		if (!isEmpty()) {
			boolean isIdentified = false;
			int status = Integer.MAX_VALUE;
			for (Axis axis : toArray()) {
				if (axis != null) {
					isIdentified = axis.setPolarity(s0, s1) ? true : isIdentified;
					status = Math.min(axis.gePolarityStatus(), status);
				}
			}
			if (isIdentified)
				update();
			return status < Integer.MAX_VALUE ? status : 1;
		} else
			return 1;
	}
	
	public void flipPoles() {
		flipPoles(0);
	}

	public void flipPoles(int index) {
		Axis axis = get(index);
		if (axis != null) {
			axis.flipPoles();
			update();
		}
	}
	
	public void flipSides() {
		flipSides(0);
	}
	
	public void flipSides(int index) {
		Axis axis = get(index);
		if (axis != null) {
			axis.flipSides();
			update();
		}
	}
	
	/**
	 * Multi-axis mode gathers features from every axis; otherwise only the first axis contributes.
	 */
	public ArrayList<Particle> getFeatures(ImageProcessor[] signal, FeatureParameter p) {
		ArrayList<Particle> features = new ArrayList<Particle>();
		if (p.isMultiAxis()) {
			for (Axis a : toArray())
				if (a != null)
					features.addAll(Arrays.asList(a.getFeatures(signal, p)));
		} else {
			Axis a = getFirst();
			if (a != null)
				features.addAll(Arrays.asList(a.getFeatures(signal, p)));
		}
		return features;
	}

	public DoublePolygon getAllExtremities() {
		DoublePolygon pPole = new DoublePolygon();
		for (Axis a : toArray())
			if (a != null) {
				DoublePolygon pCurrent = a.getExtremities();
				for (int i = 0; i < pCurrent.npoints; i++)
					pPole.addPoint(pCurrent.xpoints[i], pCurrent.ypoints[i]);
			}
		return pPole;
	}
	
	/**
	 * The index counts across the flattened pole list in axis order, so index 2 is the first pole
	 * of the second axis when the first axis has two poles.
	 */
	public Pole getPole(int index) {
		Pole[] poles = getAllPoles();
		return index >= 0 && index < poles.length ? poles[index] : null;
	}
	
	public Pole[] getAllPoles() {
		ArrayList<Pole> poles = new ArrayList<Pole>();
		for (Axis a : toArray())
			if (a != null)
				for (Pole p : a.getPoles())
					if (p != null)
						poles.add(p);
		return poles.toArray(new Pole[0]);
	}

	public Boundary[] getAllSides() {
		ArrayList<Boundary> sides = new ArrayList<Boundary>();
		for (Axis a : toArray())
			if (a != null)
				for (Boundary s : a.getSides())
					if (s != null)
						sides.add(s);
		return sides.toArray(new Boundary[0]);
	}
	
	public Boundary[] getAllHalves() {
		ArrayList<Boundary> halves = new ArrayList<Boundary>();
		for (Axis a : toArray())
			if (a != null)
				for (Boundary s : a.getHalves())
					if (s != null)
						halves.add(s);
		return halves.toArray(new Boundary[0]);
	}

	/**
	 * Each axis offers at most one pole for the point, and the pole whose center is closest to (x,
	 * y) wins.
	 */
	public Pole getPole(double x, double y) {
		Pole pole = null;
		double d = Double.MAX_VALUE;
		for (Axis a : toArray())
			if (a != null) {
				Pole current = a.getPole(x, y);
				if (current != null) {
					double t = current.getCenterDistWith(x, y);
					if (t < d) {
						pole = current;
						d = t;
					}
				}
			}
		return pole;
	}

	/**
	 * Distance is measured only to axis extremities, not along the axis, so the nearest axis is
	 * the one with the closest end point.
	 */
	public Axis getNearestAxis(double x, double y) {
		Axis nearest = null;
		double t = Double.MAX_VALUE;
		for (Axis a : toArray())
			if (a != null) {
				DoublePolygon p = a.getExtremities();
				for (int i = 0; i < p.npoints; i++) {
					double d = Geometry.getDist(x, y, p.xpoints[i], p.ypoints[i]);
					if (d < t) {
						nearest = a;
						t = d;
					}
				}
			}
		return nearest;
	}
	
	/**
	 * Returns a copy of the nearest axis line oriented to start at the end nearer (x, y); if the
	 * last point is closer the copy is reversed, and with no axis an empty polygon is returned
	 * instead of null.
	 */
	public DoublePolygon getNearestAxisPolygon(double x, double y) {
		Axis a = getNearestAxis(x, y);
		if (a != null && a.get(0) != null) {
			DoublePolygon p = a.get(0).duplicate();
			if (p.npoints > 1) {
				double d1 = Geometry.getDist(x, y, p.xpoints[0], p.ypoints[0]);
				double d2 = Geometry.getDist(x, y, p.xpoints[p.npoints - 1], p.ypoints[p.npoints - 1]);
				if (d1 > d2)
					p.reverse();
			}
			return p;
		} else
			return new DoublePolygon();
	}

	public void setSignal(int index, ImageProcessor ip, SignalParameter signalParameter, Statistics stats) {
		for (Axis a : toArray()) {
			if (a != null)
				a.setSignal(index, ip, signalParameter, stats);
		}
	}
	
	public double[] getWidths() {
		return getWidths(0);
	}

	public double[] getWidths(int index) {
		Axis a = get(index);
		return a != null ? a.getWidths() : new double[0];
	}

	/**
	 * Emits one row per profile sample, padded to the longest of the width, angularity and
	 * curvature arrays; for 21 samples, j = 7 gives rel 0.35 and bin round(3.5)/10 = 0.4.
	 */
	public Result getResultShapeProfile() {
		Result result = new Result("Shape_Pofile", MJ.getIcon("shape"));
		int nb = 1;
		for (Axis a : toArray())
			if (a != null) {
				a.getCalibration();
				double[] w = a.getWidths();
				double[] ang = a.getAngularities();
				double[] curv = a.getCurvatures();
				int profileMax = Math.max(w.length, Math.max(ang.length, curv.length));
				for (int j = 0; j < profileMax; j++) {
					Data data = new Data();
					if (parent != null)
						data.set("NAME", parent.getNameLabel());
					// AXIS numbers count only non-null axes, starting at 1, and may differ from
					// the axis's own POSITION.
					data.set("AXIS", nb);
					data.set("POSITION", a.getPosition() + 1);
					double t = (double) j / (profileMax - 1);
					Value v = new Value(t);
					v.set("abs", j + 1);
					v.set("rel", t);
					v.set("bin", Math.round(10 * (double) j / (profileMax - 1)) / (double) 10);
					data.set("INDEX", v);
					if (j < w.length)
						data.set("WIDTH", w[j]);
					if (j < ang.length)
						data.set("ANGULARITY", ang[j]);
					if (j < curv.length)
						data.set("CURVATURE", curv[j]);
					result.add(data);
				}
				nb++;
			}
		return result;
	}

	public Result getResultAxis() {
		Result result = new Result("Axis", MJ.getIcon("axis"));
		for (Axis a : toArray())
			if (a != null)
				result.add(a.getData());
		return result;
	}

	public Overlay setToOverlay(Overlay o, Display d, boolean b) {
		for (Axis a : toArray())
			if (a != null)
				a.setToOverlay(o, d, b);
		// Junction markers are drawn only when long-axis display is on, and only for nodes joining
		// more than one element; rejected objects use the transparent rejection color.
		if (nodes != null && d.longAxis.active) {
			int position = parent != null ? parent.getPosition() : 0;
			Color c = b ? d.longAxis.color : d.rejectedTransparent.color;
			for (AxisNode n : nodes)
				if (n != null && n.count() > 1) 
					o.add(n.getRoi(position, c));
		}
		return o;
	}

	public static Skeleton getSkeleton(Boundary parent) {
		Skeleton skeleton = new Skeleton();
		skeleton.set(parent);
		return skeleton;
	}

	/**
	 * A null parent leaves the skeleton untouched and skips update().
	 */
	public void set(Boundary parent, Axis axis) {
		if (parent != null) {
			Axis[] p = new Axis[] { axis };
			set(parent, p);
		}
	}

	/**
	 * Appends rather than replaces, so calling this on a filled skeleton keeps the earlier axes.
	 */
	public void set(Boundary parent, Axis[] axis) {
		this.parent = parent;
		addAll(Arrays.asList(axis));
		update();
	}

	/**
	 * Picks the first applicable source in this order: stem line, polyline outline, ellipse,
	 * otherwise skeletonisation of the outline; update() runs whichever branch, or none, was
	 * taken.
	 */
	public void set(Boundary parent) {
		this.parent = parent;
		if (this.parent != null) {
			ShapeFilter shapeFilter = this.parent.getShapeFilter();
			FloatPolygon stem = parent.getStem();
			if (stem != null) {
				parent.setSkeletonCount(1);
				DoublePolygon poly = new DoublePolygon(stem, Roi.POLYLINE);
				DoublePolygon temp = poly.duplicate(Roi.POLYLINE);
				// The stem is resampled at half-unit spacing and trimmed to the part lying inside
				// the outline before becoming the axis.
				temp.interpolate(1 / 2d);
				DoublePolygon p2 = temp.keepPointsInside(parent.getPolygon());
				if (p2.npoints > 2)
					p2.resize(2 + 1, -1);
				if (p2.npoints > 1) {
					// i1 is how far into the stem the kept part starts, and i2 is how far from the
					// stem's end it stops; each is tested against 3 to choose a pole code of 0, 1,
					// 2 or 3.
					int i1 = poly.getNearestIndex(p2.xpoints[0], p2.ypoints[0]);
					int i2 = poly.npoints - poly.getNearestIndex(p2.xpoints[p2.npoints - 1], p2.ypoints[p2.npoints - 1]);
					int pole;
					if (i1 > 3)
						if (i2 > 3)
							pole = 3;
						else
							pole = 1;
					else if (i2 > 3)
						pole = 2;
					else
						pole = 0;
					
					add(new Axis(parent, p2, NORMAL_POLE, shapeFilter.axisResolution, false, pole));
				}
			} else if (parent.isPolyLine()) {
				DoublePolygon poly = parent.getPolygon().duplicate(Roi.POLYLINE);
				parent.setSkeletonCount(1);
				add(new Axis(parent, poly, NO_POLE, shapeFilter.axisResolution));
			} else if (parent.isEllipse()) {
				// The axis runs straight between the two endpoints held in the first four ellipse
				// parameters, then is resampled at half-unit spacing.
				double[] p = ((EllipseRoi) parent.getRoi()).getParams();
				DoublePolygon poly = new DoublePolygon(Roi.POLYLINE);
				poly.addPoint(p[0], p[1]);
				poly.addPoint(p[2], p[3]);
				poly.interpolate(1 / 2d);
				parent.setSkeletonCount(1);
				add(new Axis(parent, poly, NORMAL_POLE, shapeFilter.axisResolution));
			} else {
				// A threshold of 0 is passed on as is, and getBones then derives one from the
				// skeleton itself.
				int minSizeThreshold = 0;
				if (shapeFilter.skeleton.min > 0)
					minSizeThreshold = (int) Math.ceil(shapeFilter.skeleton.min);
				Bone bones[] = getBones(parent, minSizeThreshold);
				
				// Too many poles leaves the skeleton empty. update() still runs, and status
				// becomes Axis.WRONG.
				if (getPolesCount(bones) <= shapeFilter.nbPole.max + 2) {
					// The skeleton count includes inactive bones, while only active, non-empty
					// bones become axes, with 1-based index and 0-based id.
					parent.setSkeletonCount(bones.length);
					int count = 0;
					for (Bone b : bones) {
						if (b != null && b.npoints > 0 && b.isActive()) {
							Axis axis = new Axis(parent, b, shapeFilter.axisResolution);
							axis.setIndex(count + 1);
							axis.setId(count);
							b.setAxis(axis);
							add(axis);
							count++;
						}
					}
					nodes = Bone.getAxisNode(bones);
					for (AxisNode n : nodes)
						n.setCoord();
				}
			}
		}
		update();
	}

	public static int getPolesCount(Bone[] bones) {
		int count = 0;
		for (Bone b : bones)
			if (b != null && b.isActive())
				count += b.getType();
		return count;
	}

	public static Bone[] getBones(Contour contour, int minSizeThreshold) {
		int sps = DEFAULT_RESOLUTION;
		return getBones(contour, minSizeThreshold, sps);
	}

	/**
	 * Rasterises the outline at sps-times resolution with a pad-wide margin, skeletonises it, and
	 * maps every bone back to image coordinates.
	 */
	public static Bone[] getBones(Contour contour, int minSizeThreshold, int sps) {
		double pad = 10.0;

		Roi roi = contour.getRoi();
		Rectangle r = roi.getBounds();

		DoublePolygon poly0 = new DoublePolygon(roi);
		Rectangle2D.Float r2 = poly0.getFloatBounds();
		// Moves the outline to the origin, scales it, shifts it by the pad and offsets it by -sps
		// before filling, so the mask matches the scaled, padded frame.
		poly0.translate(-r2.x, -r2.y);
		poly0.scale(sps);
		poly0.translate(pad, pad);
		poly0.dilate(-sps);
		Rectangle2D.Float paddedBounds = poly0.getFloatBounds();

		ByteProcessor bp = new ByteProcessor((int) (paddedBounds.width + pad * 2),
				(int) (paddedBounds.height + pad * 2));
		bp.setValue(255);
		bp.fill(poly0.getRoi());

		Roi[] holes = contour.getHoles();
		if (holes != null) {
			bp.setValue(0);
			for (Roi hole : holes) {
				if (hole != null) {
					DoublePolygon temp = new DoublePolygon(hole);
					temp.translate(-r2.x, -r2.y);
					temp.scale(sps);
					temp.translate(pad, pad);
					// Holes are offset by sps/2 (integer division, 2 for sps 4) and cleared to 0
					// in the mask.
					temp.dilate(sps / 2);
					bp.fill(temp.getRoi());
				}
			}
		}
		bp.invertLut();
		ByteProcessor parent_sp = null;
		ImageProcessor parent_temp = contour.getParentMask();
		if (parent_temp != null) {
			// The parent mask is cropped to this ROI's bounds and enlarged with nearest-neighbour
			// resizing; ImageJ's one-argument resize keeps the aspect ratio. It is placed at the
			// same pad so that it lines up with the outline mask.
			parent_temp.setRoi(r.x, r.y, r.width, r.height);
			ImageProcessor parent_temp2 = parent_temp.crop();
			parent_temp.setRoi((Roi) null);
			parent_temp2.setInterpolationMethod(ImageProcessor.NEAREST_NEIGHBOR);
			ImageProcessor parent_scaled = parent_temp2.resize(parent_temp2.getWidth() * sps);
			parent_sp = new ByteProcessor((int) (paddedBounds.width + pad * 2), (int) (paddedBounds.height + pad * 2));
			parent_sp.copyBits(parent_scaled, (int) pad, (int) pad, Blitter.ADD);
			parent_sp.invertLut();
		}

		// The bone length threshold is scaled by sps too, so 3 image pixels become 12 supersampled
		// pixels at sps 4.
		Bone[] bones = getBones(bp, (int) Math.ceil(sps * minSizeThreshold), parent_sp);
		for (Bone b : bones) {
			DoublePolygon dp = b.getDoublePolygon();
			// Inverse of the rasterising transform plus a half-pixel shift: supersampled x = 50
			// with r2.x = 100 maps to (50 - 10 + 0.5) / 4 + 100 = 110.125.
			dp.translate(-pad + 0.5, -pad + 0.5);
			dp.scale(1f / sps);
			dp.translate(r2.x, r2.y);
		}
		return bones;
	}

	public static Bone[] getBones(ByteProcessor mask, int minSizeThreshold) {
		return getBones(mask, minSizeThreshold, null);
	}
	
	public static Bone[] getBones(ByteProcessor mask, int minSizeThreshold, ByteProcessor parentMask) {
		// The second argument is true only when no size threshold was given.
		ByteProcessor skelProcessor = SkeletonProcessor.getSkeletonProcessor(mask, minSizeThreshold == 0);
		boolean truncate = parentMask != null;
		// Skeleton pixels covered by the parent mask are subtracted, and the resulting bones are
		// flagged as truncated.
		if (truncate)
			skelProcessor.copyBits(parentMask, 0, 0, Blitter.SUBTRACT);

		TailFinder tf = new TailFinder(0);
		tf.set(skelProcessor);

		if (minSizeThreshold == 0)
			minSizeThreshold = tf.higherQuartile();

		ArrayList<Bone> bones = new ArrayList<Bone>();
		if (tf.count() != 0) {

			// An unbranched skeleton with one or two tails is kept as a single bone; it is
			// SINGLE_POLE only when there is one tail and total() exceeds 1.
			if (!tf.isBranched() && (tf.count() == 1 || tf.count() == 2)) {
				Bone b = Bone.getBone(skelProcessor, minSizeThreshold, tf.points);
				if (tf.count() == 1 && tf.total() > 1)
					b.setType(SINGLE_POLE);
				else
					b.setType(NORMAL_POLE);
				bones.add(b);
			} else {
				Bone[] bone_ar = Bone.getBones(skelProcessor, minSizeThreshold, tf.points);
				// Bones are handled in descending order of their natural ordering.
				Arrays.sort(bone_ar, Collections.reverseOrder());
				int poleType = NO_POLE;
				for (Bone b : bone_ar) {
					if (b != null && b.isActive()) {
						int count0 = b.getNodeCount(0);
						int count1 = b.getNodeCount(1);
						// The pole type follows the node counts at the two ends; when only the
						// start is shared the bone is reversed, so every single-pole bone has its
						// end with node count 1 or less first.
						if (count0 <= 1 && count1 <= 1)
							poleType = NORMAL_POLE;
						else if (count0 > 1 && count1 > 1)
							poleType = NO_POLE;
						else if (count0 <= 1 && count1 > 1)
							poleType = SINGLE_POLE;
						else if (count0 > 1 && count1 <= 1) {
							poleType = SINGLE_POLE;
							b.reverse();
						}
						b.setType(poleType);
						bones.add(b);
					}
				}
			}

		}
		if (truncate) {
			for (Bone b : bones)
				b.setTruncated(truncate);
		}

		return bones.toArray(new Bone[0]);
	}

	/**
	 * Divides by scale and adds the offset plus half a pixel, so (8, 4) at scale 4 with offset
	 * (10, 20) becomes (12.5, 21.5).
	 */
	public static DoublePolygon rescalePolygon(DoublePolygon dp, int offx, int offy, double scale) {
		DoublePolygon dp2 = new DoublePolygon(Roi.POLYLINE);
		if (dp.npoints > 0)
			for (int k = 0; k < dp.npoints; k++)
				dp2.addPoint(dp.xpoints[k] / scale + (offx + .5), dp.ypoints[k] / scale + (offy + .5));
		return dp2;
	}

	/**
	 * The ROI vertices are scaled by sps, and the canvas adds pad*sps on every side, with the ROI
	 * placed at that margin before filling.
	 */
	public static ByteProcessor getRoiMask(Roi roi, int pad, int sps) {
		Roi spRoi = getBoundarySp(roi, sps);
		ByteProcessor bp = new ByteProcessor(spRoi.getBounds().width + 2 * pad * sps, spRoi.getBounds().height + 2
				* pad * sps);
		spRoi.setLocation(pad * sps, pad * sps);
		bp.setValue(255);
		bp.fill(spRoi);
		bp.invertLut();
		return bp;
	}

	/**
	 * Copies the ROI's own mask into a canvas with a zero margin of pad pixels on each side,
	 * without scaling.
	 */
	public static ByteProcessor getRoiMask2(Roi roi, int pad) {
		
		ImageProcessor bp = roi.getMask();
		ByteProcessor bp2 = new ByteProcessor(bp.getWidth() + 2 * pad, bp.getHeight() + 2
				* pad);
		bp2.copyBits(bp, pad, pad, Blitter.ADD);
		return bp2;
	}
	
	/**
	 * Padding is added before the resize without interpolation, so the final margin is pad*sps
	 * pixels and mask values stay binary.
	 */
	public static ByteProcessor getRoiMask(ImageProcessor bp, int pad, int sps) {

		ByteProcessor bp2 = new ByteProcessor(bp.getWidth() + 2 * pad, bp.getHeight() + 2
				* pad);
		bp2.copyBits(bp, pad, pad, Blitter.ADD);
		bp2.setInterpolate(false);
		return (ByteProcessor) bp2.resize(bp2.getWidth() * sps, bp2.getHeight() * sps);
	}
	
	/**
	 * Scales vertex coordinates only; there is no translation, so the result still sits at sps
	 * times the original position.
	 */
	public static Roi getBoundarySp(Roi roi, double sps) {
		DoublePolygon poly = new DoublePolygon(roi);
		FloatPolygon poly2 = new FloatPolygon();
		for (int k = 0; k < poly.npoints; k++)
			poly2.addPoint((float) (poly.xpoints[k] * sps), (float) (poly.ypoints[k] * sps));
		return new PolygonRoi(poly2, Roi.POLYGON);
	}

	/**
	 * Returns a typed snapshot that the loops in this class iterate over.
	 */
	public Axis[] toArray() {
		return toArray(new Axis[0]);
	}

	/**
	 * Rows are halves, sides and poles in that order; an inactive section gives an empty row, and
	 * null elements leave null entries in their row.
	 */
	public IntensityValue[][] getIntensityValues(SignalParameter signalParameter) {
		IntensityValue[][] values = new IntensityValue[3][];
		if (signalParameter.isHalfSectionActive()) {
			Boundary[] sides = getAllHalves();
			values[0] = new IntensityValue[sides.length];
			for (int i = 0; i < sides.length; i++) {
				if (sides[i] != null) {
					values[0][i] = sides[i].getIntensityValue(false);
					values[0][i].setTitle("half");
				}
			}
		} else
			values[0] = new IntensityValue[0];
		if (signalParameter.isSideSectionActive()) {
			Boundary[] sides = getAllSides();
			values[1] = new IntensityValue[sides.length];
			for (int i = 0; i < sides.length; i++) {
				if (sides[i] != null) {
					values[1][i] = sides[i].getIntensityValue(false);
					values[1][i].setTitle("side");
				}
			}
		} else
			values[1] = new IntensityValue[0];
		if (signalParameter.isPoleSectionActive()) {
			Pole[] poles = getAllPoles();
			values[2] = new IntensityValue[poles.length];
			for (int i = 0; i < poles.length; i++) {
				if (poles[i] != null) {
					values[2][i] = poles[i].getIntensityValue();
					values[2][i].setTitle("pole");
				}
			}
		} else
			values[2] = new IntensityValue[0];
		return values;
	}
}
