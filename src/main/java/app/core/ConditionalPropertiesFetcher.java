/*
 * Runnable that fetches conditional properties from the owner's measurement service into a shared
 * AtomicReference, then notifies whoever waits on that reference. If there is no service, or a
 * RemoteException occurs, it logs the problem and stores an empty list. A successful call stores
 * the service's answer and marks the service as used. notify runs in the finally block, so a
 * waiter is woken even when the fetch throws.
 */
package app.core;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzo;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.core.kr5;

public final class ConditionalPropertiesFetcher implements Runnable {
    public final String origin;

    public final String name;

    public final String packageName;

    /**
     * Carries the answer and also serves as the monitor. The waiting side must wait on this same
     * object.
     */
    public final AtomicReference result;

    public final zzo options;

    public final AnalyticsOwner owner;

    public ConditionalPropertiesFetcher(AnalyticsOwner owner, AtomicReference result, String packageName, String name, String origin, zzo options) {
        this.result = result;
        this.packageName = packageName;
        this.name = name;
        this.origin = origin;
        this.options = options;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // notify requires holding this monitor. A waiter that checks the value under the same lock
        // cannot miss the update.
        synchronized (result) {
            try {
                MeasurementServiceClient service = AnalyticsOwner.getService(owner);
                if (service == null) {
                    owner.getLogger().errors().log("(legacy) Failed to get conditional properties; not connected to service", LogUtils.loggable(packageName), name, origin);
                    result.set(Collections.emptyList());
                } else {
                    Object properties;
                    // An empty or null packageName selects the options-based query. Otherwise the
                    // package-scoped query runs and options is not used.
                    if (TextUtils.isEmpty(packageName)) {
                        kr5.m(options);
                        properties = service.getConditionalProperties(name, origin, options);
                    } else {
                        properties = service.getConditionalPropertiesForPackage(packageName, name, origin);
                    }
                    result.set(properties);
                    // The owner is marked only after a successful call.
                    AnalyticsOwner.markServiceUsed(owner);
                }
            } catch (RemoteException e) {
                owner.getLogger().errors().log("(legacy) Failed to get conditional properties; remote exception", LogUtils.loggable(packageName), name, e);
                result.set(Collections.emptyList());
            } finally {
                // wake the thread waiting for the result
                result.notify();
            }
        }
    }
}
