package app.core;

import android.content.Context;

public abstract class ContextHolder {
    /**
     * Always returns a SimpleContextHolder built from the four arguments in the same order.
     */
    public static ContextHolder create(Context context, ContextComponent primary, ContextComponent secondary, String name) {
        return new SimpleContextHolder(context, primary, secondary, name);
    }

    public abstract Context getContext();

    public abstract String getName();

    public abstract ContextComponent getPrimary();

    public abstract ContextComponent getSecondary();
}
