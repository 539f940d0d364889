/*
 * Builds a CoroutineScope on the main dispatcher's immediate variant, joined with a SupervisorJob
 * so that a failing child does not cancel its siblings or the scope.
 */
package app.core;

import kotlin.NotImplementedError;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public abstract class CoroutineScopes {
    public static final CoroutineScope createScope() {
        CoroutineContext coroutineContext;
        try {
            coroutineContext = CoroutineDispatchers.getMainDispatcher().getImmediate();
        }
        catch (NotImplementedError | IllegalStateException e) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        return CoroutineScopeKt.CoroutineScope(coroutineContext.plus(SupervisorKt.SupervisorJob(null)));
    }
}
