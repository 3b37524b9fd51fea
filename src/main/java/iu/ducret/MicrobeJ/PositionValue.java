/*
 * An integer position that can also carry a relative position, a position counted from the end,
 * and start and end values, each read by name through get.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;

public class PositionValue extends IntegerValue implements Serializable {

    public Integer relative;
    public Integer fEnd;
    public Integer start;
    public Integer end;
    public double calibration = 1;

    private static final long serialVersionUID = 1L;

    public PositionValue(int val) {
        super(val);
    }

    public void setRelative(int val) {
        this.relative = new Integer(val);
    }
    
    public void setStart(int val) {
        this.start = new Integer(val);
    }
    
    public void setEnd(int val) {
        this.end = new Integer(val);
    }
    
    public void setFromEnd(int val) {
        this.fEnd = new Integer(val);
    }
    
    @Override
    public Object get(String prefix) {
        if ("abs".equals(prefix)){return getI();}
        else if ("rel".equals(prefix)){return relative;}
        else if ("fromEnd".equals(prefix)){return fEnd;}
        else if ("start".equals(prefix)){return start;}
        else if ("end".equals(prefix)){return end;}
        else return super.get(prefix);
    }

    @Override
    public String[] getLabels() {
        // "abs" is always listed and the others only once they are set; after setStart(3) alone,
        // the labels are abs and start.
        ArrayList<String> lbl = new ArrayList<String>();
        lbl.add("abs");
        if (relative!=null) lbl.add("rel");
        if (start!=null) lbl.add("start");
        if (end!=null) lbl.add("end");
        if (fEnd!=null) lbl.add("fromEnd");
        return lbl.toArray(new String[]{});
    }

}
