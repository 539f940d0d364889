/*
 * Pairs a throwable with a once-only handled flag; markHandled sets it from 0 to 1 atomically and
 * returns true only for the caller that changed it.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.DebugStringsKt;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class HandledException {
    public final Throwable cause;
    private volatile int _handled;
    /**
     * Finds _handled by name and requires it to be a volatile int, so renaming or retyping that
     * field fails when this class initialises.
     */
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(HandledException.class, "_handled");

    public HandledException(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled = handled ? 1 : 0;
    }

    public HandledException(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
        // With mask 2, handled becomes false whatever was passed; with mask 0, the argument
        // stands.
        this(cause, (mask & 2) != 0 ? false : handled);
    }

    public final boolean isHandled() {
        return handledUpdater.get(this) != 0;
    }

    public final boolean markHandled() {
        return handledUpdater.compareAndSet(this, 0, 1);
    }

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + "[" + this.cause + ']';
    }
}
