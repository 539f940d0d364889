/*
 * Static helpers for kotlinx CompletableDeferred values: one already completed with a value, one
 * optionally tied to a parent Job, and one completed from a Kotlin Result.
 */
package app.core;

import kotlin.Result;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public abstract class DeferredKt {
    public static final CompletableDeferred completedDeferred(Object value) {
        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
        deferred.complete(value);
        return deferred;
    }

    public static final CompletableDeferred createDeferred(Job parent) {
        return CompletableDeferredKt.CompletableDeferred(parent);
    }

    // Bit 0 of the mask means the parent was left out.
    public static CompletableDeferred createDeferredWithDefaults(Job parent, int i, Object obj) {
        if ((i & 1) != 0) {
            parent = null;
        }
        return createDeferred(parent);
    }

    /**
     * A Result.Failure completes the deferred exceptionally with its exception, and any other
     * object completes it as the value. Returns the boolean from the completing call, which is
     * false when the deferred was already complete.
     */
    public static final boolean completeWith(CompletableDeferred deferred, Object result) {
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        return exception == null ? deferred.complete(result) : deferred.completeExceptionally(exception);
    }
}
