/*
 * Groups four coordinate values (start, end, center and centroid) and names each one after its
 * label. get() gives the start coordinate's value, and get(key) resolves a key by label prefix
 * before falling back to the superclass.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class TimeCoordinateValue extends StringValue implements Serializable {

	public final AbstractValue[] coord;

	public static final String[] LABELS = new String[] { "start", "end", "center", "centroid" };

	private static final long serialVersionUID = 1L;

	public TimeCoordinateValue(FloatPoint startPoint, FloatPoint endPoint, FloatPoint centerPoint, FloatPoint centroidPoint) {
		// The array is sized from LABELS, and each assignment index must line up with its label.
		coord = new AbstractValue[LABELS.length];
		coord[0] = new CoordinateValue(startPoint);
		coord[1] = new CoordinateValue(endPoint);
		coord[2] = new CoordinateValue(centerPoint);
		coord[3] = new CoordinateValue(centroidPoint);
		
		for (int i = 0; i < coord.length; i++)
			coord[i].setName(LABELS[i]);
		
	}

	@Override
	public Object get() {
		return coord[0].get();
	}

	@Override
	public Object get(String key) {
		if (coord != null) {
			for (int i = 0; i < LABELS.length; i++) {
				// Matches by prefix, so the first label in array order wins; a key like "startX"
				// with no dot returns the whole start coordinate.
				if (key.startsWith(LABELS[i])) {
					// a key such as "start.x" is forwarded to the matching coordinate
					if (key.contains(".")) {
						return coord[i].get(key.substring(key.indexOf(".") + 1));
					} else {
						return coord[i];
					}
				}
			}
		}
		// Keys matching no label are handled by the superclass.
		return super.get(key);
	}

	@Override
	public String[] getLabels() {
		return LABELS;
	}

}
