package app.core;

import kotlin.NotImplementedError;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import app.core.bm7;

public abstract class CoroutineScopes {
    public static final CoroutineScopeHolder createScope() {
        CoroutineContext coroutineContext;
        try {
            // If the immediate dispatcher cannot be provided, the scope falls back to the empty
            // context.
            coroutineContext = CoroutineDispatchers.getDispatcherFactory().getImmediate();
        }
        catch (NotImplementedError | IllegalStateException e) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        return new CoroutineScopeHolder(coroutineContext.plus(bm7.b(null, 1, null)));
    }
}
