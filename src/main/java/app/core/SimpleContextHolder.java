/*
 * Implements ContextHolder by storing a context, two clocks and a name in public final fields.
 * Each getter returns the matching constructor argument unchanged.
 */
package app.core;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * The ContextHolder that ContextHolder.create builds: it keeps the four values as given.
 */
public final class SimpleContextHolder extends ContextHolder {
    public final Context context;
    public final Clock primary;
    public final Clock secondary;
    public final String name;

    /**
     * No argument is checked, so null values reach the getters as given.
     */
    public SimpleContextHolder(Context context, Clock primary, Clock secondary, String name) {
        this.context = context;
        this.primary = primary;
        this.secondary = secondary;
        this.name = name;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Clock getPrimary() {
        return primary;
    }

    @Override
    public Clock getSecondary() {
        return secondary;
    }
}
