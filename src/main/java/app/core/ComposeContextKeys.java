package app.core;

import androidx.compose.runtime.MonotonicFrameClock;

import kotlin.coroutines.CoroutineContext;

public abstract class ComposeContextKeys {
    /**
     * Ignores the argument and always returns the static MonotonicFrameClock.Key.
     */
    public static CoroutineContext.Key getContextKey(MonotonicFrameClock kVar) {
        return MonotonicFrameClock.Key;
    }
}
