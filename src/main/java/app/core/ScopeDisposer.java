/*
 * Applies the received event to the owning scope, passes the scope's state to each queued
 * callback, then empties the queue and clears the scope's listener.
 */
package app.core;

public final class ScopeDisposer implements EventListener {
    public final ActivityScope owner;

    public ScopeDisposer(ActivityScope scope) {
        this.owner = scope;
    }

    @Override
    public final void onEvent(Event event) {
        ActivityScope.applyEvent(this.owner, event);
        for(Object callback: ActivityScope.getCallbacks(this.owner)) {
            ((Callback)callback).onResult(ActivityScope.getState(this.owner));
        }

        ActivityScope.getCallbacks(this.owner).clear();
        ActivityScope.setListener(this.owner, null);
    }
}
