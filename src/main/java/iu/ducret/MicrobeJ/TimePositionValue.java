/*
 * A float time holding an absolute and a relative TimeValue. get matches keys by prefix: "abs" or
 * "rel" returns that TimeValue, and any text after the first dot is passed on to it as a unit key,
 * e.g. "rel.min"; any other key goes to FloatValue.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class TimePositionValue extends FloatValue implements Serializable {

	public TimeValue abs;
	public TimeValue rel;

	public final static String LABELS[] = { "abs", "rel" };

	private static final long serialVersionUID = 1L;

	public TimePositionValue(float abs, float rel) {
		super(abs);
		this.abs = new TimeValue(abs);
		this.abs.setName("abs");
		this.rel = new TimeValue(rel);
		this.rel.setName("rel");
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
		}
		return super.get(key);
	}

	public String[] getLabels() {
		return LABELS;
	}

}
