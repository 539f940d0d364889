/*
 * Runnable that captures a measurement service, a bundle receiver, a callback and a name at
 * construction, then passes the last three in one call when run.
 */
package app.core;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzbf;

public final class AppMeasurementTask implements Runnable {
    public final BundleReceiver event;
    public final zzbf callback;
    public final String name;
    public final AppMeasurementDynamiteService service;

    public AppMeasurementTask(AppMeasurementDynamiteService service, BundleReceiver event, zzbf callback, String name) {
        this.event = event;
        this.callback = callback;
        this.name = name;
        this.service = service;
    }

    @Override
    public final void run() {
        // The service's field a is read when run() executes, not at construction, so a value
        // assigned in between is the one used.
        this.service.a.E().G(this.event, this.callback, this.name);
    }
}
