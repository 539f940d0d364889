/*
 * Factory whose get() builds a new Reporter on every call, pairing the Coordinator taken from the
 * wrapped provider with the Scheduler returned by ServiceLocator.getScheduler().
 */
package app.core;

public final class CoordinatorProvider implements Factory {
    public final Provider delegate;

    public CoordinatorProvider(Provider coordinatorProvider,
                               Provider schedulerProvider) {
        this.delegate = coordinatorProvider;
    }

    @Override
    public final Object get() {
        Coordinator coordinator = (Coordinator) this.delegate.get();
        Scheduler scheduler = ServiceLocator.getScheduler();
        return new Reporter(coordinator, scheduler);
    }
}
