/*
 * Sends one TelemetryData item and returns a Task that settles with the outcome.
 */
package app.core;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

public interface TelemetryClient {
  Task sendTelemetry(TelemetryData telemetryData);
}
