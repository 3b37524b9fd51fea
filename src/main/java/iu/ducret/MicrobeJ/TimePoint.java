/*
 * Computes the kinematic descriptors of one frame of a tracked particle's trajectory and builds
 * the image overlays that show them. The constructor does the computing: it reads the track's
 * shared Coordinate array at this frame's offset, derives distances, central-difference
 * velocities, acceleration, turning angle and curvature, and corrects the particle's axis and
 * poles against the previous frame. It writes the results into a Property that is stored on the
 * Particle under the track id, which getProperty later reads back. The index helpers take array
 * indices, not frame positions, and return NaN or an empty Coordinate outside the array. The
 * overlay methods read the computed fields and the tracking parameters.
 */
package iu.ducret.MicrobeJ;

import ij.gui.OvalRoi;
import ij.gui.Overlay;
import ij.gui.Roi;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

public class TimePoint implements Serializable {

	/**
	 * Coordinate array shared with the parent track; slot index of it is this frame.
	 */
	private Coordinate trajectory[];
	/**
	 * Read only by getTrajectoryOverlay, where it chooses between an oval and a square start mark.
	 */
	private TimeParticle previousTimeParticle;
	private int index;
	public int position;
	public Particle particle;
	private TimeParticle parent;
	/**
	 * getPhase falls back to parent while this is null.
	 */
	private TimeParticle phase;

	private Parameter parameters;
	public Property properties;
	public PositionValue pFrame;
	public TimePositionValue pTime;
	public TimeDistanceValue pDistance;
	public TimeDistanceValue pVelocity;
	public TimeDistanceValue pOrientation;
	
	public Coordinate vVelocity;
	public Coordinate vVelocityLast;
	public Coordinate vVelocityNext;
	public Coordinate vAcceleration;
	public Coordinate centerCurvature;
	public Coordinate center;
	public ArrayList<Flag> flags;

	public double x, xAbs;
	public double y, yAbs;
	public DoublePolygon curve;
	public float velocity; // actual velocity from central differentiation
	public float velocityFiltered; // outlier-filtered velocity
	public float velocityLast; // velocity before actual position
	public float velocityNext; // velocity after actual position
	public float velocityDirection;
	public float acceleration; // thrust (dV/dt)
	public float accelerationDirection;
	public float curvatureRadius;
	public float distFromOrigin;
	public float dist; // actual distance = distance to previous position
	public float distFiltered; // outlier-filtered distance = distance to previous position
	public float distFilteredDP; // outlier-filtered distance = distance to previous position
	public float direction;
	public float distLast; // distance before actual position
	public float distNext; // distance after actual position
	public float distSigned; // distance signed by the direction of motion
	public float changeDirection; // actual change of direction
	public int typeDisplacement;
	public int typeDisplacementMSD; // type of diffusion regime
	public float angle;
	public float teta; // angle relative to last pole
	public float tetaFiltered;
	public float tetaFiltered2;
	public float tetaFromOrigin;
	public float tetaFilteredFromOrigin;
	public float revolution;
	public float distCenter;
	public boolean clockWise;
	public float orientation; // orientation change of particle axis
	/**
	 * Step in frames for the central differences in the constructor, so neighbours are index-1 and
	 * index+1.
	 */
	int delta = 1;
	public Color colorTrajectory;

	public final static String[] TRAJECTORY_MODE = new String[] { "default", "Linear", "Bezier" };
	public final static String[] MARK_SIZE_NAME = new String[] { "none", "Tiny", "Small", "Medium", "Large", "Extra Large" };
	/**
	 * Indexed by parameters.tracking.markSize and parallel to MARK_SIZE_NAME; the 0.0 entry turns
	 * the start mark off.
	 */
	public final static double[] MARK_SIZE = new double[] { 0.0, 0.5, 1.0, 2.0, 3.0, 5.0 };

	private static final long serialVersionUID = 1L;

	public TimePoint(int position, TimeParticle parent, Parameter parameters) {
		this(position, parent, null, parameters);
	}

	/**
	 * position must lie inside the parent track so that index is a valid slot of trajectory;
	 * otherwise the array reads below throw.
	 */
	public TimePoint(int position, TimeParticle parent, TimeParticle previousTimeParticle, Parameter parameters) {
		ImCalibration cal = parameters.getCalibration();
		this.position = position;
		this.parent = parent;
		particle = parent.get(position);
		trajectory = parent.trajectory;
		// index is relative to the track start, so trajectory[index] is this frame; e.g. start 10,
		// position 13 gives index 3.
		index = position - parent.start;
		this.parameters = parameters;
		this.previousTimeParticle = previousTimeParticle;
		properties = new TextValue(parent.name);
		// x and y are calibrated through ImCalibration, while xAbs and yAbs keep the raw
		// trajectory values used for drawing.
		x = cal.getX(trajectory[index].xAbs);
		y = cal.getY(trajectory[index].yAbs);
		xAbs = trajectory[index].xAbs;
		yAbs = trajectory[index].yAbs;
		curve = new DoublePolygon(Roi.POLYLINE);
		// Mode 1 replaces the point with the segment of the skeleton axis between the previous and
		// current positions, and falls back to the single point on the first index or without a
		// skeleton; mode 2 leaves the curve empty.
		switch (parameters.tracking.trajectoryMode) {
		default:
			curve.addPoint(xAbs, yAbs);
			break;
		case 1:
			Axis axis = trajectory[index].parent != null && trajectory[index].parent.skeleton != null ? trajectory[index].parent.skeleton.getFirst()
					: null;
			if (index <= 0 || axis == null || axis.get() == null) {
				curve.addPoint(xAbs, yAbs);
			} else {
				curve = axis.get().sub(trajectory[index - 1].xAbs, trajectory[index - 1].yAbs, trajectory[index].xAbs, trajectory[index].yAbs);
			}
			break;
		case 2:
			break;
		}
		// Takes the flag list of the enclosing track's TimePoint at the same frame, so both points
		// hold the same list object; the bounds check skips frames outside that track.
		if (parent.parent != null && parent.parent.aTimePoint != null) {
			int i = position - parent.parent.start;
			if (i >= 0 && i < parent.parent.aTimePoint.length) {
				flags = parent.parent.aTimePoint[position - parent.parent.start].flags;
			}
		}
		// Ensures flags is never null, which getFlagOverlay relies on when it calls size().
		flags = flags != null ? flags : new ArrayList<Flag>();
		distFromOrigin = (float) cal.getDistance(trajectory[0].getDist(trajectory[index]));
		angle = (float) getAngle(index, delta);
		// dist and distLast both measure the step back to index-1; at index 0 getDist returns NaN.
		dist = distLast = (float) cal.getDistance(getDist(index, -1));
		distNext = (float) cal.getDistance(getDist(index, 1));
		colorTrajectory = parameters.tracking.colorTrajectory;
		vVelocity = getVectorVelocity(index, delta);
		// Speed is the length of the central-difference vector; its signed angle becomes the
		// direction of motion.
		velocity = (float) cal.getVelocity(vVelocity.getDist());
		velocityDirection = (float) vVelocity.getSignedAngle();
		vVelocityLast = getVectorVelocity(index - 1, delta);
		velocityLast = (float) cal.getVelocity(vVelocityLast.getDist());
		vVelocityNext = getVectorVelocity(index + 1, delta);
		velocityNext = (float) cal.getVelocity(vVelocityNext.getDist());
		// Compares only the magnitudes of the two direction angles, e.g. 20 and 50 give 30.
		changeDirection = (float) Math.abs(Math.abs(velocityDirection) - Math.abs(vVelocityLast.getSignedAngle()));
		// Central difference of the neighbouring speeds over two frames, e.g. velocityLast 1 and
		// velocityNext 3 give 1.
		acceleration = (velocityNext - velocityLast) / 2;
		vAcceleration = vVelocityNext.substract(vVelocityLast);
		accelerationDirection = (float) vAcceleration.getSignedAngle();
		// Curvature needs both neighbours, so on the first and last index centerCurvature stays
		// null; getOverlay then also skips the velocity and acceleration vectors.
		if (index - delta >= 0 && index + delta < trajectory.length) {
			FloatPoint cc = DoublePolygon.getCurvatureCenter(trajectory[index - delta].x, trajectory[index - delta].y, trajectory[index].x, trajectory[index].y, trajectory[index + delta].x, trajectory[index + delta].y);
			centerCurvature = new Coordinate(cc.x, cc.y);
			curvatureRadius = (float) DoublePolygon.getCurvatureRadius(trajectory[index - delta].x, trajectory[index - delta].y, trajectory[index].x, trajectory[index].y, trajectory[index + delta].x, trajectory[index + delta].y);
		}

		properties.set("name", parent.name);
		// Stored curvature is the inverse of the calibrated radius.
		if (parameters.tracking.motionDescriptors) {
			pDistance = new TimeDistanceValue(dist);
			pDistance.setFromOrigin(distFromOrigin);
			pVelocity = new TimeDistanceValue(velocity);
			properties.set("distance", pDistance);
			properties.set("velocity", pVelocity);
			properties.set("acceleration", acceleration);
			properties.setNotNaN("angle", angle);
			properties.setNotNaN("curvature", 1 / cal.getDistance(curvatureRadius));
			properties.setNotNaN("direction", Math.abs(changeDirection));
		}
		// The frame value keeps the absolute position and the index within the track; the time
		// value keeps the calibrated time of each.
		pFrame = new PositionValue(position);
		pFrame.setRelative(index);
		properties.set("frame", pFrame);
		pTime = new TimePositionValue((float) cal.getTime(position), (float) cal.getTime(index));
		properties.set("time", pTime);
		properties.set("first", position == parent.start);
		properties.set("last", position == parent.end);
		teta = Float.NaN;
		tetaFromOrigin = Float.NaN;
		revolution = Float.NaN;
		distCenter = Float.NaN;
		// In mode 2, polarity comes from motion, and only steps longer than timePolarityTolerance
		// can flip the poles.
		if (parameters.tracking.timePolarityMode == 2) {
			particle.setPolarityStatus(2);
			if (index > 0 && dist > parameters.tracking.timePolarityTolerance && particle.getRelativePosition(trajectory[index - 1].xAbs, trajectory[index - 1].yAbs).norm.x >= 0) {
				// previous position lies ahead of the particle: orient poles along the motion
				particle.flipPoles();
				particle.flipSides();
			}
		}
		// parent.direction is a field of the shared track that each new TimePoint resets, so it
		// reflects only the step into this frame; distSigned below reads it.
		parent.direction = true;
		if (index > 0 && position > 0) {
			Particle last = parent.get(position - 1);
			if (last != null) {
				if (parameters.tracking.axis) {
					particle.updateAxis(last, parameters.tracking);
				}
				if (particle instanceof Bacteria) {
					// Outside mode 2, an undetermined polarity is copied from the previous frame's
					// particle.
					if (parameters.tracking.timePolarityMode != 2 && !particle.isPolarityDetermined()) {
						particle.setPolarity(last);
					}
					// The step counts as backward when the new position lies on the negative side
					// of the previous particle's axis.
					if (last.getRelativePosition(xAbs, yAbs).norm.x < 0) {
						parent.direction = !parent.direction; // forward or backward
					}
				}
				double lastOrientation = last.getOrientation();
				double diffOrientation = particle.getOrientation() - lastOrientation;
				// Wraps the orientation change into [-180, 180], e.g. from 10 to 350 the
				// difference is 340 and becomes -20.
				if (diffOrientation > 180)
					orientation = (float) (diffOrientation - 360);
				else if (diffOrientation < -180)
					orientation = (float) (diffOrientation + 360);
				else
					orientation = (float) diffOrientation;
			}
		} else {
			// The first point of a track has no orientation change; it also stays 0 when no
			// previous particle is found.
			orientation = 0;
		}
		pOrientation = new TimeDistanceValue(orientation);
		properties.set("orientation", pOrientation);
		distSigned = parent.direction ? dist : -dist;
		particle.setTimeProperty(parent.id, properties); // save also modified properties into particle
	}

	public TimeParticle getParent() {
		return parent;
	}

	public void setParent(TimeParticle parent) {
		this.parent = parent;
	}

	public TimeParticle getPhase() {
		return phase != null ? phase : parent;
	}

	public void setPhase(TimeParticle phase) {
		this.phase = phase;
	}

	/**
	 * Reads the Property that the constructor stored on the particle under the parent's id, so
	 * after setParent it looks under the new parent's id.
	 */
	public Property getProperty() {
		return particle.getTimeProperty(parent.id);
	}

	public int getPosition() {
		return position;
	}

	public int getChannel() {
		// With -1 here, the overlay methods set a channel of 0.
		return -1; // same as Particle object, do not use particle position
	}

	public int getSlice() {
		return particle != null ? particle.getSlice() : 0;
	}

	public int getFrame() {
		return particle != null ? particle.getFrame() : 0;
	}

	public Coordinate getCoordinate() {
		// Returns null when there is no trajectory or when index lies past its end.
		return trajectory != null && index < trajectory.length ? trajectory[index] : null;
	}

	/*
	 * 
	 * Kinematic variables
	 */

	public double getChangeOfDirection(TimePoint anotherTP) {
		// Same magnitude comparison as changeDirection, taken between this point and another one;
		// NaN without another point.
		if (anotherTP != null)
			return Math.abs(Math.abs(velocityDirection) - Math.abs(anotherTP.velocityDirection));
		return Double.NaN;
	}

	// vector velocity for central differentiation
	public final Coordinate getVectorVelocity(int p, int delta) {
		// Clamps both ends to the array, so the end points use a one-step span and interior points
		// a two-step span, e.g. p=0 with delta 1 uses slots 0..1 and span 1, while p=2 uses slots
		// 1..3 and span 2.
		if (p >= 0 && p < trajectory.length) {
			int first = (p - delta) >= 0 ? p - delta : p;
			int last = (p + delta) < trajectory.length ? p + delta : p;
			delta = last - first;
			return trajectory[first].getCenter(trajectory[last], 1.0 / delta).substract(trajectory[first]);
		} else {
			return new Coordinate();
		}
	}

	/**
	 * At index 0 or at the last index one neighbour is outside the array, so the angle is NaN.
	 */
	public final double getAngle(int p, int delta) {
		return getAngle(p, p - delta, p + delta);
	}

	/**
	 * The angle at center between left and right, in degrees: 180 on a straight path.
	 */
	public final double getAngle(int center, int left, int right) {
		if (center >= 0 && left >= 0 && right >= 0 && center < trajectory.length && left < trajectory.length && right < trajectory.length) {
			return trajectory[center].getAngle(trajectory[left], trajectory[right]);
		} else {
			return Double.NaN;
		}
	}

	// angle between 2 timePoints
	public double getAngle(TimePoint timePoint) {
		// Angle between the other point's incoming segment and this point's outgoing segment, so
		// the other point needs a predecessor and this one a successor.
		if (timePoint != null && timePoint.index > 0 && index < trajectory.length - 1) {
			return Math.abs(Coordinate.getSignedAngle(timePoint.trajectory[timePoint.index - 1], timePoint.trajectory[timePoint.index], trajectory[index], trajectory[index + 1]));
		} else {
			return Double.NaN;
		}
	}

	// get cumulated distance for n points
	public final double getCumulatedDist(int p, int d) {
		// Sums the step lengths between p and p+d in either direction, e.g. p=5 and d=-2 adds
		// steps 3→4 and 4→5; d=0 gives 0.
		if (p >= 0 && p + d >= 0 && p < trajectory.length && p + d < trajectory.length) {
			double sumDist = 0;
			if (d < 0) {
				for (int f = p + d; f < p; f++)
					sumDist += trajectory[f].getDist(trajectory[f + 1]);
			} else {
				for (int f = p; f < p + d; f++)
					sumDist += trajectory[f].getDist(trajectory[f + 1]);
			}
			return sumDist;
		} else {
			return Double.NaN;
		}
	}

	// get distance between position p and position p + f
	public final double getDist(int p, int f) {
		// Straight-line distance between slots p and p+f, NaN if either slot falls outside the
		// array.
		if (p >= 0 && p + f >= 0 && p < trajectory.length && p + f < trajectory.length) {
			return trajectory[p].getDist(trajectory[p + f]);
		} else {
			return Double.NaN;
		}
	}

	public double getDist(TimePoint timePoint) {
		if (getCoordinate() != null && timePoint != null && timePoint.getCoordinate() != null)
			return getCoordinate().getDist(timePoint.getCoordinate());
		return Double.NaN;
	}

	/**
	 * Collects slots index..index+entryPoint of the scaled calibrated coordinates, skipping slots
	 * outside the array; a negative entryPoint gives an empty polygon.
	 */
	public final DoublePolygon getSubTrack(int entryPoint, double scale) {
		DoublePolygon poly = new DoublePolygon();
		for (int i = 0; i <= entryPoint; i++) {
			if (index + i >= 0 && index + i < trajectory.length) {
				poly.addPoint(trajectory[index + i].x * scale, trajectory[index + i].y * scale);
			}
		}
		return poly;
	}

	/**
	 * Positions of all added rois are set 1-based from getChannel, getSlice and getFrame.
	 */
	public Overlay getOverlay() {
		Overlay overlay = new Overlay();

		if (vVelocity != null && parameters.tracking.vectorVelocity && centerCurvature != null) {
			overlay.add(getVectorRoi(vVelocity, parameters.tracking.colorVectorVelocity));
		}
		if (vAcceleration != null && parameters.tracking.vectorAcceleration && centerCurvature != null) {
			overlay.add(getVectorRoi(vAcceleration, parameters.tracking.colorVectorAcceleration));
		}
		if (centerCurvature != null && parameters.tracking.curvature) {
			Roi circle = new OvalRoi(centerCurvature.x - curvatureRadius, centerCurvature.y - curvatureRadius, curvatureRadius * 2, curvatureRadius * 2);
			circle.setStrokeColor(parameters.tracking.colorCurvature);
			overlay.add(circle);
		}
		if (center != null && parameters.tracking.linker) {
			overlay.add(getLinkerRoi(true, parameters.tracking.colorLinker));
		}
		if (parameters.tracking.label) {
			// The label text comes from the particle's properties for this track when a particle
			// is present, and from this point's own properties otherwise.
			overlay.add(Particle.getLabelRoi(particle != null ? particle.getProperties(parent) : properties, parameters.tracking.textLabel, xAbs, yAbs, parameters.tracking.offsetLabel,
					parameters.tracking.fontLabel, parameters.tracking.colorLabel));
		}
		ListOfRoi.setPosition(overlay, getChannel() + 1, getSlice() + 1, getFrame() + 1);
		return overlay;
	}

	/**
	 * Copies the given overlay to this frame's position, then adds the flag marks at the raw
	 * position.
	 */
	public Overlay getFlagOverlay(Overlay overlay) {
		Overlay flagOverlay = new Overlay();
		if (overlay != null)
			ListOfRoi.copyOverlay(flagOverlay, overlay, getChannel() + 1, getSlice() + 1, getFrame() + 1);
		if (flags.size() > 0) {
			Flag.setToOverlay(flags, flagOverlay, xAbs, yAbs, getChannel(), getSlice(), getFrame());
		}
		return flagOverlay;
	}

	public Overlay getTrajectoryOverlay(DoublePolygon poly) {
		Overlay overlay = new Overlay();
		// The start mark is drawn at the first trajectory slot, as a circle when there is no
		// previous track and as a square otherwise.
		double markSize = TimePoint.MARK_SIZE[parameters.tracking.markSize];
		if (markSize > 0) {
			double halfSize = markSize / 2;
			Roi mark = previousTimeParticle == null ? new OvalRoi(trajectory[0].xAbs - halfSize, trajectory[0].yAbs - halfSize, markSize, markSize) : new Roi(trajectory[0].xAbs - halfSize, trajectory[0].yAbs
					- halfSize, markSize, markSize);
			mark.setStrokeColor(colorTrajectory);
			overlay.add(mark);
		}
		// Appends this point's curve to the caller's polygon, so repeated calls over a track
		// extend one polyline; a line is drawn only once it has at least two points.
		DoublePolygon polygon = poly != null ? poly : new DoublePolygon(Roi.POLYLINE);
		polygon.addPoint(curve);
		if (polygon.npoints > 1) {
			overlay.add(polygon.getRoi("", colorTrajectory, 0.0));
		}
		ListOfRoi.setPosition(overlay, getChannel() + 1, getSlice() + 1, getFrame() + 1);
		return overlay;
	}

	public void setToTrajectory(DoublePolygon poly) {
		poly.addPoint(curve);
	}

	/**
	 * Draws an arrow from the raw position along the vector; the arrowhead arms are rotated by 0.5
	 * radian about the tip.
	 */
	public Roi getVectorRoi(Coordinate vector, Color color) {
		DoublePolygon lines = new DoublePolygon(Roi.POLYLINE);
		lines.addPoint(trajectory[index].xAbs, trajectory[index].yAbs);
		double xx = trajectory[index].xAbs + vector.x;
		double yy = trajectory[index].yAbs + vector.y;
		lines.addPoint(xx, yy); // direction vector (half length)
		// r is chosen so that (tx, ty) lies 0.5 units back from the tip along the shaft: tip +
		// r·(start − tip) is r times the shaft length away from the tip.
		double r = 0.5 / lines.getLength(true);
		double tx = trajectory[index].xAbs * r + xx * (1 - r);
		double ty = trajectory[index].yAbs * r + yy * (1 - r);
		double ang = 0.5;
		lines.addPoint(Math.cos(ang) * (tx - xx) - Math.sin(ang) * (ty - yy) + xx, Math.sin(ang) * (tx - xx) + Math.cos(ang) * (ty - yy) + yy); // arrow
		lines.addPoint(xx, yy);
		lines.addPoint(Math.cos(-ang) * (tx - xx) - Math.sin(-ang) * (ty - yy) + xx, Math.sin(-ang) * (tx - xx) + Math.cos(-ang) * (ty - yy) + yy);
		return lines.getRoi("", color, 0);
	}

	public void setTrajectoryColor(Color color) {
		colorTrajectory = color;
		properties.set("color", color);
	}

	/**
	 * Returns null when no center has been set.
	 */
	public Roi getLinkerRoi(boolean cross, Color color) {
		if (center != null) {
			DoublePolygon lines = getLinkerPolygon(cross, center.xAbs, center.yAbs, trajectory[index].xAbs, trajectory[index].yAbs);
			return lines.getRoi("", color, 0);
		} else {
			return null;
		}
	}

	/**
	 * The optional cross draws four 0.1-unit spokes at the target and returns to the target after
	 * each, so the polyline stays continuous before it runs to the origin.
	 */
	public static DoublePolygon getLinkerPolygon(boolean cross, double xTarget, double yTarget, double xOrigin, double yOrigin) {
		DoublePolygon lines = new DoublePolygon(Roi.POLYLINE);
		double offset = 0.1;
		lines.addPoint(xTarget, yTarget);
		if (cross) {
			lines.addPoint(xTarget - offset, yTarget - offset);
			lines.addPoint(xTarget, yTarget);
			lines.addPoint(xTarget + offset, yTarget - offset);
			lines.addPoint(xTarget, yTarget);
			lines.addPoint(xTarget + offset, yTarget + offset);
			lines.addPoint(xTarget, yTarget);
			lines.addPoint(xTarget - offset, yTarget + offset);
			lines.addPoint(xTarget, yTarget);
		}
		lines.addPoint(xOrigin, yOrigin);
		return lines;
	}

	public boolean fit(Criteria criteria) {
		return fit(criteria, parent);
	}

	/**
	 * Without a particle a point never fits the criteria.
	 */
	public boolean fit(Criteria criteria, Object sender) {
		return particle != null ? particle.fit(criteria, sender) : false;
	}

}
