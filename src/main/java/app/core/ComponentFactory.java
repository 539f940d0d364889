/*
 * Builds a ComponentBundle from four providers, namely clock, prefs store, application context and
 * schedule. Every create call reads all four providers again, so each bundle gets whatever the
 * providers return at that moment.
 */
package app.core;

import android.content.Context;

public final class ComponentFactory implements Factory {
    public final ValueSource clockSourceProvider;
    public final ValueSource prefsStoreProvider;
    public final ValueSource contextProvider;
    public final ValueSource scheduleSourceProvider;

    public ComponentFactory(ValueSource clockSourceProvider, ValueSource prefsStoreProvider, ValueSource contextProvider, ValueSource scheduleSourceProvider) {
        this.clockSourceProvider = clockSourceProvider;
        this.prefsStoreProvider = prefsStoreProvider;
        this.contextProvider = contextProvider;
        this.scheduleSourceProvider = scheduleSourceProvider;
    }

    @Override
    public final ComponentBundle create() {
        final ClockSource2 clockSource = (ClockSource2) this.clockSourceProvider.get();
        // The prefs and context providers must themselves be a PrefsStoreSource and a
        // ContextSource, or this cast throws ClassCastException; for the clock and schedule, the
        // value is cast after get instead.
        final PrefsStore prefsStore = ((PrefsStoreSource) this.prefsStoreProvider).get();
        final Context appContext = ((ContextSource) this.contextProvider).get();
        final ScheduleSource scheduleSource = (ScheduleSource) this.scheduleSourceProvider.get();
        return new ComponentBundle(clockSource, prefsStore, appContext, scheduleSource);
    }
}
