/*
 * Pairs a suspend lock with a mutable state holder; currentState passes the held value to
 * StateChecks.verify.
 */
package app.core;

public final class LockedStateHolder {
    public final SuspendLock mutex = MutexFactory.newMutex(false, 1, null);

    public final MutableValue stateHolder = StateFactory.mutableValueOf(null, null, 2, null);

    public final StateValue currentState() {
        StateChecks.verify(this.stateHolder.getValue_2());
        return null;
    }
}
