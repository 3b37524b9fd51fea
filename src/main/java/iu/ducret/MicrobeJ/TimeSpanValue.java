/*
 * An integer span whose start is the IntegerValue itself and whose end is a separate Integer. get
 * answers the exact keys "start" and "end" and leaves others to IntegerValue.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class TimeSpanValue extends IntegerValue implements Serializable{

	public Integer end;
	
	public final static String LABELS[] = { "start", "end" };
	
	private static final long serialVersionUID = 1L;

	
	public TimeSpanValue(int start, int end) {
		super(start);
		this.end = new Integer(end);
	}


	public Object get(String key) {
		if ("start".equals(key)) {
			return getI();
		} else if ("end".equals(key)) {
			return end;
		}
		return super.get(key);
	}


	public String[] getLabels() {
		return LABELS;
	}
}
