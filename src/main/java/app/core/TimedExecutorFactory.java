/*
 * Wraps a task source in a TimedTask. The timeout comes from the TIMEOUT_FLAG feature flag, and
 * the scheduled executor comes from the second source.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zzbe;

import java.util.concurrent.ScheduledExecutorService;

public final class TimedExecutorFactory implements ValueProvider {

    public final ValueSource configSource;

    public final ValueSource executorSource;

    public TimedExecutorFactory(ValueSource configSource, ValueSource executorSource) {
        this.configSource = configSource;
        this.executorSource = executorSource;
    }

    @Override
    public final Object zzb() {
        TaskSource taskSource = ((TaskSourceProvider) this.configSource).zzb();
        // The executor source must produce a ScheduledExecutorService, or the cast throws.
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executorSource.zzb();
        FlagKey flagKey = AdFeatureFlags.TIMEOUT_FLAG;
        // The flag is read as an Integer on every zzb call and widened to long, so each new
        // TimedTask gets the value current at that moment.
        long timeout = ((Integer) zzbe.zzc().getValue(flagKey)).intValue();
        return new TimedTask(taskSource, timeout, scheduledExecutorService);
    }
}
