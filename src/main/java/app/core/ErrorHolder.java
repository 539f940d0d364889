/*
 * Holds one pending Throwable under a lock. setError replaces it, and rethrowError clears it and
 * throws it once, or does nothing when none is stored.
 */
package app.core;

import kotlin.Unit;

public final class ErrorHolder {
    public Throwable error;
    public final Object lock = new Object();

    public final void setError(Throwable th) {
        synchronized (this.lock) {
            this.error = th;
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void rethrowError() {
        try {
            synchronized (this.lock) {
                Throwable th = this.error;
                if (th != null) {
                    this.error = null;
                    throw th;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
