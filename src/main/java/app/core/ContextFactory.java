/*
 * Builds a ContextProvider for a given Context and callback.
 */
package app.core;

import android.content.Context;

public interface ContextFactory {
    ContextProvider createProvider(Context context, ContextProvider.Callback callback);
}
