package app.ray.smartdriver.fuel;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.dj1;
import app.core.em3;

import org.joda.time.DateTime;

/**
 * Typed access to the private "Fuel" preferences file. Mode 0 is Context.MODE_PRIVATE.
 */
public final class FuelPreferences {
    public static final FuelPreferencesFactory factory = new FuelPreferencesFactory(null);
    public static final int cacheLimit = 8;
    public final SharedPreferences prefs;

    public static final class FuelPreferencesFactory {
        public FuelPreferencesFactory() {
        }

        public FuelPreferencesFactory(dj1 marker) {
            this();
        }

        public final FuelPreferences create(Context c) {
            em3.g(c, "c");
            SharedPreferences sharedPreferences = c.getSharedPreferences("Fuel", 0);
            em3.d(sharedPreferences);
            return new FuelPreferences(sharedPreferences);
        }
    }

    public FuelPreferences(SharedPreferences prefs) {
        em3.g(prefs, "prefs");
        this.prefs = prefs;
    }

    public final SharedPreferences.Editor edit() {
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        em3.f(editorEdit, "edit(...)");
        return editorEdit;
    }

    /**
     * If no load was ever stored, the default 0 gives a DateTime at the Unix epoch, not null.
     * Callers see that as a very old load.
     */
    public final DateTime getStationsLoadDate() {
        return new DateTime(this.prefs.getLong("stationsLoadDate", 0L));
    }

    /**
     * Defaults to true, so the feature counts as on until "enabled" is written as false.
     */
    public final boolean isEnabled() {
        return this.prefs.getBoolean("enabled", true);
    }
}
