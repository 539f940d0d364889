package app.ray.smartdriver.general;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.dj1;
import app.core.em3;

/**
 * Typed access to the private "CountryPrefs" file. The key fields are public static and not final,
 * so all reads and writes go through whatever value they hold at the time of the call.
 */
public final class CountryPreferences {
    public static final CountryPreferencesFactory factory = new CountryPreferencesFactory(null);
    public static final int cacheLimit = 8;
    public static String keyCountry = "country";
    public static String keyFirstCountry = "firstCountry";
    public static String keyLastCheck = "lastCheck";
    public static String keyNeedCheckByGeoCode = "needCheckByGeoCode";
    public final SharedPreferences prefs;

    public static final class CountryPreferencesFactory {
        public CountryPreferencesFactory() {
        }

        public CountryPreferencesFactory(dj1 marker) {
            this();
        }

        /**
         * Instance-side forwarders to the static key getters. They return the current key strings,
         * not copies taken when the factory was created.
         */
        public final String getCountryKey() {
            return CountryPreferences.getCountryKey();
        }

        public final String getFirstCountryKey() {
            return CountryPreferences.getFirstCountryKey();
        }

        public final String getLastCheckKey() {
            return CountryPreferences.getLastCheckKey();
        }

        public final CountryPreferences create(Context c) {
            em3.g(c, "c");
            SharedPreferences sharedPreferences = c.getSharedPreferences("CountryPrefs", 0);
            em3.d(sharedPreferences);
            return new CountryPreferences(sharedPreferences);
        }
    }

    public CountryPreferences(SharedPreferences prefs) {
        em3.g(prefs, "prefs");
        this.prefs = prefs;
    }

    public static final String getCountryKey() {
        return keyCountry;
    }

    public static final String getFirstCountryKey() {
        return keyFirstCountry;
    }

    public static final String getLastCheckKey() {
        return keyLastCheck;
    }

    /**
     * Returns "" when no country has been stored, never null.
     */
    public final String getCountry() {
        String string = this.prefs.getString(keyCountry, "");
        em3.d(string);
        return string;
    }

    public final SharedPreferences.Editor edit() {
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        em3.f(editorEdit, "edit(...)");
        return editorEdit;
    }

    /**
     * Returns "" when no first country has been stored, never null.
     */
    public final String getFirstCountry() {
        String string = this.prefs.getString(keyFirstCountry, "");
        em3.d(string);
        return string;
    }

    /**
     * Returns 0 when no check has been recorded.
     */
    public final long getLastCheck() {
        return this.prefs.getLong(keyLastCheck, 0L);
    }
}
