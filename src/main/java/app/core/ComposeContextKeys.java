package app.core;

import kotlin.coroutines.CoroutineContext;

public abstract class ComposeContextKeys {
    /**
     * Ignores the argument and always returns the static k.f0.
     */
    public static CoroutineContext.b getContextKey(androidx.compose.runtime.k kVar) {
        return androidx.compose.runtime.k.f0;
    }
}
