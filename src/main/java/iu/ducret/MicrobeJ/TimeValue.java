/*
 * A time value in seconds that get can also return in minutes or hours by key, e.g. 90 gives 1.5
 * for "min". When no value is held, or the key is unknown, the lookup goes to FloatValue.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class TimeValue extends FloatValue implements Serializable{

	public final static String LABELS[] = { "s", "min", "h" };

	private static final long serialVersionUID = 1L;
	
	public TimeValue(double time) {
		super(time);
	}
	
	public Object get(String key) {
		if (getF() != null) {
			if ("s".equals(key)) {
				return getF();
			} else if ("min".equals(key)) {
				return getF() / 60;
			} else if ("h".equals(key)) {
				return getF() / 3600;
			}
		}
		return super.get(key);
	}
	
	public String[] getLabels() {
		return LABELS;
	}

}
