/*
 * Defers work on a ServiceOwner: running it passes the stored owner to the static
 * ServiceOwner.execute.
 */
package app.core;

public final class OwnerRunnable implements Runnable {
    public final ServiceOwner owner;

    public OwnerRunnable(ServiceOwner serviceOwner) {
        this.owner = serviceOwner;
    }

    @Override
    public final void run() {
        ServiceOwner.execute(this.owner);
    }
}
