/*
 * A float distance that carries optional derived distances (from origin, from center, filtered and
 * cumulative), each null until its setter runs. get(key) maps each label to its field, and
 * getLabels lists "raw" and then only the derived values that have been set, so the labels match
 * what get can return.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeDistanceValue extends FloatValue implements Serializable {

	public Float fromOrigin;
	public Float fromCenter;
	public Float filtered;
	public Float phaseFiltered;
	public CumulativeDistanceValue cumulative;

	private static final long serialVersionUID = 1L;

	public TimeDistanceValue(double value) {
		super(value);
	}
	
	@Override
	public Object get(String key) {
		if ("raw".equals(key)) {
			// "raw" gives the underlying float value itself.
			return getF();
		} else if ("fromOrigin".equals(key)) {
			return fromOrigin;
		} else if ("fromCenter".equals(key)) {
			return fromCenter;
		} else if ("filtered".equals(key)) {
			return filtered;
		} else if (key.startsWith("cumulative")) {
			if (key.contains(".")) {
				return cumulative.get(key.substring(key.indexOf(".") + 1));
			} else {
				return cumulative;
			}
		} else {
			return super.get(key);
		}
	}

	@Override
	public String[] getLabels() {
		// "raw" always comes first, followed by the set fields in a fixed order.
		ArrayList<String> list = new ArrayList<String>();
		list.add("raw");
		if (fromOrigin != null) {
			list.add("fromOrigin");
		}
		if (fromCenter != null) {
			list.add("fromCenter");
		}
		if (filtered != null) {
			list.add("filtered");
		}
		if (cumulative != null) {
			list.add("cumulative");
		}
		return list.toArray(new String[0]);
	}
	
	public void setFromOrigin(float value) {
		// The value is boxed, so this label is then listed and get returns a Float instead of
		// null.
		fromOrigin = new Float(value); 
	}
	
	public void setFromCenter(float value) {
		fromCenter  = new Float(value); 
	}
	
	public void setCumulative(CumulativeDistanceValue value) {
		cumulative = value;
	}
	
	public void setFiltered(float value) {
		filtered = new Float(value); 
	}

	
}
