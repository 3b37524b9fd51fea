/*
 * Callbacks through which a listener learns that a thread started, completed or was interrupted.
 */
package iu.ducret.MicrobeJ;

public interface ThreadListener {

    void threadCompleted(Thread t);

    void threadInterrupted(Thread t);

    void threadStarted(Thread t);
}
