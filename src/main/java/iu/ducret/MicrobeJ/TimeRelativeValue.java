/*
 * A float time carrying absolute, relative and end TimeValues, with the numeric value itself being
 * the absolute time. get returns the TimeValue whose name starts the key, passes the text after
 * the first dot to it as a unit, e.g. "end.h", and sends other keys to FloatValue.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class TimeRelativeValue extends FloatValue implements Serializable {

	public final TimeValue abs;
	public final TimeValue rel;
	public final TimeValue end;

	private static final long serialVersionUID = 1L;
	public final static String LABELS[] = { "abs", "rel", "end" };

	public TimeRelativeValue(double abs, double rel, double end) {
		super(abs);
		this.abs = new TimeValue(abs);
		this.abs.setName("abs");
		this.rel = new TimeValue(rel);
		this.rel.setName("rel");
		this.end = new TimeValue(end);
		this.end.setName("end");
	}

	public Object get(String key) {
		if (key.startsWith("abs")) {
			if (key.contains(".")) {
				key = key.substring(key.indexOf(".") + 1);
				return abs.get(key);
			}
			return abs;
		} else if (key.startsWith("rel")) {
			if (key.contains(".")) {
				key = key.substring(key.indexOf(".") + 1);
				return rel.get(key);
			}
			return rel;
		} else if (key.startsWith("end")) {
			if (key.contains(".")) {
				key = key.substring(key.indexOf(".") + 1);
				return end.get(key);
			}
			return end;

		}
		return super.get(key);

	}

	public String[] getLabels() {
		return LABELS;
	}
	
}
