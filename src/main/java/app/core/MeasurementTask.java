/*
 * Bundles an event, app metadata and a MeasurementService so the work can run later through
 * Runnable.run. Each run passes the event through processEvent, then hands the returned event with
 * the same metadata to publishResult. The fields never change, so running it twice repeats the
 * same work.
 */
package app.core;

import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzo;

public final class MeasurementTask implements Runnable {
  public MeasurementTask(MeasurementService service, zzbf event, zzo appMetadata) {
    this.event = event;
    this.appMetadata = appMetadata;
    this.service = service;
  }

  public final zzbf event;
  public final zzo appMetadata;
  public final MeasurementService service;

  @Override
  public final void run() {
    zzbf originalEvent = this.event;
    zzo metadata = this.appMetadata;
    MeasurementService context = this.service;
    zzbf processedEvent = context.processEvent(originalEvent, metadata);
    context.publishResult(processedEvent, metadata);
  }
}
