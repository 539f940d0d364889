/*
 * Runnable that, when run, passes the stored timestamp to the measurement service through G0 and
 * then calls B on the object returned by n().
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ClearSessionTask implements Runnable {
    public final long timestamp;
    public final com.google.android.gms.measurement.internal.e measurementService;

    public ClearSessionTask(com.google.android.gms.measurement.internal.e measurementService, long timestamp) {
        this.timestamp = timestamp;
        this.measurementService = measurementService;
    }

    @Override
    public final void run() {
        this.measurementService.G0(this.timestamp);
        // This always runs after G0, and the AtomicReference it passes starts out holding null.
        this.measurementService.n().B(new AtomicReference<>());
    }
}
