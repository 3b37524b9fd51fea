package iu.ducret.MicrobeJ;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a tester on its own thread and tells the listeners, on that thread, when it starts, when it is
 * interrupted and when it completes (always last, also after an interruption or an error).
 */
public class NotifyingTesterThread extends Thread {

    private final ParameterTester tester;
    /**
     * Copy-on-write, so a listener can be added while the tester thread is notifying.
     */
    private final List<ThreadListener> listeners = new CopyOnWriteArrayList<>();

    public NotifyingTesterThread(ParameterTester tester) {
        super(tester, "Tester");
        this.tester = tester;
    }

    public void addListener(ThreadListener listener) {
        listeners.add(listener);
    }

    public ParameterTester getTester() {
        return tester;
    }

    @Override
    public void run() {
        for (ThreadListener l : listeners)
            l.threadStarted(this);
        try {
            // Runs the tester handed to the Thread constructor.
            super.run();
        } finally {
            // Interrupted listeners hear only if the interrupt flag is still set when the tester
            // returns or throws.
            if (isInterrupted())
                for (ThreadListener l : listeners)
                    l.threadInterrupted(this);
            for (ThreadListener l : listeners)
                l.threadCompleted(this);
        }
    }
}
