package app.core;

import java.util.function.Supplier;

import android.content.SharedPreferences;

public final class FlagConfigSource implements Supplier {
    public final SharedPreferences prefs;

    public FlagConfigSource(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final Object get() {
        // Falls back to the text of an empty JSON object when nothing is stored.
        return this.prefs.getString("flag_configuration", "{}");
    }
}
