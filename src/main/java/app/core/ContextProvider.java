package app.core;

import android.content.Context;

/**
 * Supplies a context; ContextFactory builds it with a Callback.
 */
public interface ContextProvider {
    Context getContext();

    interface Callback {
    }
}
