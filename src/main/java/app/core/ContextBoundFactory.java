/*
 * Builds a DeviceSession from the shared ServiceLocator scheduler and the Context of the second
 * provider. The first constructor argument is discarded.
 */
package app.core;

import android.content.Context;

public final class ContextBoundFactory implements Factory {
    public final Provider contextProvider;

    public ContextBoundFactory(Provider unusedProvider, Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override // app.core.Factory
    public final DeviceSession zzb() {
        Scheduler scheduler = ServiceLocator.getScheduler();
        // The provider must be a ContextHolder3, or the cast throws.
        Context context = ((ContextHolder3) this.contextProvider).getContext();
        return new DeviceSession(scheduler, context);
    }
}
