/*
 * Wraps an Android Context in an immutable holder that implements ContextAware.
 */
package app.core;

import android.content.Context;

public final class ContextHolder2 implements ContextAware {

    public final Context context;

    public ContextHolder2(Context context) {
        this.context = context;
    }
}
