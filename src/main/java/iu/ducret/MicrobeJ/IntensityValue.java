/*
 * Holds one float intensity along with per-channel statistics and optional named sub-region
 * values, and resolves dotted keys against them. The constructors take the channel statistics and
 * rename them ch1, ch2 and so on. They also reduce each row of the intensity cluster to one region
 * value named after the title of its first entry. get splits a key such as "ch2.mean" at the first
 * dot, picks the channel or region whose name matches the part before it, and passes the rest on.
 * A key that matches nothing falls back to the FloatValue lookup.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class IntensityValue extends FloatValue implements Serializable {

    private final Statistics[] channels;
    /**
     * An entry stays null when its cluster row was null, empty or began with null; get and
     * getLabels skip such entries.
     */
    private final AbstractValue[] regions;

    public static final String[] LABELS = new String[]{"ch1", "ch2", "ch3", "ch4"};
    public static final String CHANNEL_ABBREVIATION = "ch";

    private static final long serialVersionUID = 1L;

    private String title;

    public IntensityValue(String name, Channel cLoc) {
        // The value starts at 0 and is replaced by the mean of the channel's first signal when
        // that signal is not null.
        this(0, cLoc, null);
        if (cLoc != null) {
            Signal signal = cLoc.get(0);
            if (signal != null) {
                set(signal.mean);
            }
        }
        setTitle(name);
    }

    public IntensityValue(final double value, final Channel cLoc) {
        this(value, cLoc, null);
    }

    public IntensityValue(final double value, final Channel cLoc,
            final IntensityValue[][] intensityCluster) {
        super(value);
        channels = cLoc != null ? cLoc.toArray() : new Statistics[0];
        for (int i = 0; i < channels.length; i++) {
            // Index 0 becomes "ch1", which lines up with the LABELS order that get uses to find a
            // channel.
            channels[i].setName(CHANNEL_ABBREVIATION + (i + 1));
        }
        if (intensityCluster != null) {
            regions = new AbstractValue[intensityCluster.length];
            for (int i = 0; i < intensityCluster.length; i++) {
                if (intensityCluster[i] != null && intensityCluster[i].length > 0 && intensityCluster[i][0] != null) {
                    // A single-entry row is stored as that value itself; longer rows are wrapped
                    // in an ArrayValue.
                    if (intensityCluster[i].length == 1) {
                        regions[i] = intensityCluster[i][0];
                    } else {
                        regions[i] = new ArrayValue(intensityCluster[i]);
                    }
                    regions[i].setName(intensityCluster[i][0].getTitle());
                }
            }
        } else {
            regions = new AbstractValue[0];
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Object get(final String key) {
        // For "ch2.mean" the tag is "ch2" and the remainder passed on is "mean"; a key without a
        // dot is its own tag.
        String tag = key.contains(".") ? key.substring(0, key.indexOf(".")) : key;

        // The prefix test uses the whole key, so keys starting with "ch" are only checked against
        // channels, and only the first four can match because LABELS has four entries.
        if (key.startsWith(CHANNEL_ABBREVIATION)) {
            for (int i = 0; i < channels.length; i++) {
                if (i < LABELS.length && LABELS[i].equals(tag)) {
                    if (key.contains(".")) {
                        return channels[i].get(key.substring(key.indexOf(".") + 1));
                    }
                    return channels[i];
                }
            }
        } else {
            for (AbstractValue region : regions) {
                if (region != null) {
                    String regionName = region.getName();
                    if (regionName != null && regionName.equals(tag)) {
                        if (key.contains(".")) {
                            return region.get(key.substring(key.indexOf(".") + 1));
                        }
                        return region;
                    }
                }
            }
        }

        return super.get(key);
    }

    @Override
    public String[] getLabels() {
        ArrayList<String> labels = new ArrayList<>();

        // The four fixed channel labels are added whenever at least one channel exists, whatever
        // the number of channels.
        if (channels.length > 0) {
            labels.addAll(Arrays.asList(LABELS));
        }

        for (int i = 0; i < regions.length; i++) {
            if (regions[i] != null) {
                labels.add(regions[i].getName());
            }
        }

        return labels.toArray(new String[0]);
    }

}
