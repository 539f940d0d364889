package app.core;

import kotlin.Result;

public abstract class DeferredKt {
    public static final Deferred completedDeferred(Object value) {
        // No parent is attached, and the value is set before the deferred is returned.
        DeferredImpl deferred = new DeferredImpl(null);
        deferred.complete(value);
        return deferred;
    }

    public static final Deferred createDeferred(kotlinx.coroutines.k parent) {
        return new DeferredImpl(parent);
    }

    // Bit 0 of the mask means the parent was left out.
    public static Deferred createDeferredWithDefaults(kotlinx.coroutines.k parent, int i, Object obj) {
        if ((i & 1) != 0) {
            parent = null;
        }
        return createDeferred(parent);
    }

    public static final boolean completeWith(Deferred deferred, Object result) {
        Throwable exception = Result.c(result);
        // A null exception means success, so the deferred completes with result itself; otherwise
        // it fails with that exception.
        return exception == null ? deferred.complete(result) : deferred.completeExceptionally(exception);
    }
}
