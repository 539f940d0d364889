/*
 * Abstract holder of a context, two clocks and a name. create builds a SimpleContextHolder from
 * those four arguments in the same order.
 */
package app.core;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class ContextHolder {
    public static ContextHolder create(Context context, Clock primary, Clock secondary, String name) {
        return new SimpleContextHolder(context, primary, secondary, name);
    }

    public abstract Context getContext();

    public abstract String getName();

    public abstract Clock getPrimary();

    public abstract Clock getSecondary();
}
