/*
 * Supplies the string stored under flag_configuration in the given preferences, returning the text
 * {} when that key is absent.
 */
package app.core;

import android.content.SharedPreferences;
import com.google.common.base.Supplier;

public final class FlagConfigSource implements Supplier {
    public final SharedPreferences prefs;

    public FlagConfigSource(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final Object get() {
        return this.prefs.getString("flag_configuration", "{}");
    }
}
