/*
 * A Runnable that, when run, passes its stored zzje entries and timestamps to a measurement object
 * in a fixed order: K with the event, possibly D with the timestamp, then the static O and then P.
 * The constructor renames its arguments: doneTime becomes timestamp, numSucc becomes
 * previousTimestamp and status becomes forceUpload.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzje;

public final class EventTask implements Runnable {
    public final zzje event;
    public final long timestamp;
    public final long previousTimestamp;
    public final boolean forceUpload;
    public final zzje secondaryEvent;
    public final com.google.android.gms.measurement.internal.e measurement;

    public EventTask(final com.google.android.gms.measurement.internal.e messageStore, final zzje primaryEntry, final long doneTime,
                     final long numSucc, final boolean status, final zzje secondaryEntry) {
        this.event = primaryEntry;
        this.timestamp = doneTime;
        this.previousTimestamp = numSucc;
        this.forceUpload = status;
        this.secondaryEvent = secondaryEntry;
        this.measurement = messageStore;
    }

    @Override
    public final void run() {
        this.measurement.K(this.event);
        // D runs with false unless FeatureCheck.isEnabled() and the a().n(SESSION_FLAG) check both
        // return true; the second check is not evaluated when the first is false.
        if (!FeatureCheck.isEnabled() || !this.measurement.a().n(MeasurementFlags.SESSION_FLAG)) {
            this.measurement.D(this.timestamp, false);
        }
        com.google.android.gms.measurement.internal.e.O(this.measurement, this.event, this.previousTimestamp, true, this.forceUpload);
        com.google.android.gms.measurement.internal.e.P(this.measurement, this.event, this.secondaryEvent);
    }
}
