/*
 * Holds a set of image processors and uses the one chosen by index as its value; get resolves a
 * processor by channel number or by name, and getLabels names the channels for display.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ProcessorValue extends AbstractValue implements Serializable {

    private final ImProcessor[] processors;
    private int profil;

    private static final long serialVersionUID = 1L;

    public ProcessorValue(ImProcessor[] processors) {
        this(0, processors);
    }

    public ProcessorValue(int index, ImProcessor[] processors) {
        this(index, processors, 1);
    }

    /**
     * The value is processors[index], or null if the array is null or too short; the array is
     * copied, and a null array becomes an empty one.
     */
    public ProcessorValue(int index, ImProcessor[] processors, int profile) {
        super(processors != null && processors.length > index ? processors[index] : null);
        this.profil = profile;
        this.processors = processors != null ? Arrays.copyOf(processors, processors.length) : new ImProcessor[]{};
    }

    @Override
    public Object get(String prefix) {
        // "chN" is 1-based, so "ch1" → processors[0]. Out-of-range numbers give null; any other
        // name goes to the name lookup.
        if (prefix.matches("ch\\d+") && processors.length > 0) {
            int index = Integer.parseInt(prefix.substring(2)) - 1;
            return index >= 0 && index < processors.length ? processors[index] : null;
        }
        // Names are matched in array order, so the first processor with a given name wins.
        for (int i = 0; i < processors.length; i++) {
            if (prefix.equals(processors[i].getName())) {
                return processors[i];
            }
        }
        return super.get(prefix);
    }

    public ImProcessor getP() {
        return (ImProcessor) this.get();
    }

    public ImProcessor[] getImProcessors() {
        return processors;
    }

    @Override
    public String[] getLabels() {
        // A single processor gives no labels; with more than one, each label is the processor's
        // name, or chN when it is unnamed, e.g. ch2 for the second.
        ArrayList<String> lst = new ArrayList<String>();
        if (processors.length > 1) {
            for (int i = 0; i < processors.length; i++) {
                if (processors[i].getName() != null) {
                    lst.add(processors[i].getName());
                } else {
                    lst.add("ch" + (i + 1));
                }
            }
        }
        return lst.toArray(new String[]{});
    }

}
