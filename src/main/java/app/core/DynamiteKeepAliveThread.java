/*
 * Runs a thread named GmsDynamite at the lowest Android priority that only blocks on its own
 * monitor until it is interrupted.
 */
package app.core;

import android.os.Process;

public final class DynamiteKeepAliveThread extends Thread {
    public DynamiteKeepAliveThread(ThreadGroup threadGroup, String str) {
        super(threadGroup, "GmsDynamite");
    }

    @Override
    public final void run() {
        Process.setThreadPriority(19);

        synchronized (this) {
            try {
                for (;;) {
                    // A notify on this thread object wakes the wait, but the loop waits again;
                    // only an interrupt leaves it.
                    this.wait();
                }
            } catch (InterruptedException e) {
                // interruption ends the thread
            }
        }
    }
}
