/*
 * Mutable carrier for an event: a name, a value and an optional extras map. getExtras never
 * returns null: when no map was given (the two-argument constructor) or extras was set to null, it
 * yields an empty map, so callers can iterate it without a check.
 */
package app.core;

import com.google.android.gms.measurement.internal.zznt;

import java.util.Collections;
import java.util.Map;

public final class EventPayload {
    public String name;
    public zznt value;
    public Map extras;

    public final zznt getValue() {
        return this.value;
    }

    public final String getName() {
        return this.name;
    }

    public final Map getExtras() {
        Map map = this.extras;
        return map == null ? Collections.emptyMap() : map;
    }

    public EventPayload(String str, zznt value) {
        this.name = str;
        this.value = value;
    }

    public EventPayload(String str, Map map, zznt value) {
        this.name = str;
        this.extras = map;
        this.value = value;
    }
}
