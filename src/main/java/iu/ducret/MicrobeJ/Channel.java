package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The Signal measured in each image channel, indexed by channel.
 */
public class Channel implements Serializable {

    private Signal[] signals = new Signal[0];

    private static final long serialVersionUID = 1L;

    /**
     * Out-of-range indices, including negative ones, give null rather than throwing.
     */
    public Signal get(int index) {
        return index >= 0 && index < signals.length ? signals[index] : null;
    }

    public void set(int index, Signal signal) {
        // Grows only as far as index; channels skipped in between stay null and read as inactive.
        // A negative index throws.
        if (index >= signals.length)
            signals = Arrays.copyOf(signals, index + 1);
        signals[index] = signal;
    }

    public boolean isActive(int index) {
        return get(index) != null;
    }

    /**
     * One entry per channel up to the last one measured; a channel never measured gives an empty
     * Signal, so entry i always stands for channel i.
     */
    public Statistics[] toArray() {
        Statistics[] s = new Statistics[signals.length];
        for (int i = 0; i < s.length; i++)
            s[i] = signals[i] != null ? signals[i] : new Signal();
        return s;
    }
}
