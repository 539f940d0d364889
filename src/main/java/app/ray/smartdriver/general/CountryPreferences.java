/*
 * Wraps the "CountryPrefs" shared preferences file, which holds two country strings and a
 * last-check time. The key names live in static fields that both the static getters and the
 * factory's matching getters read. Other code can therefore write through edit() with the same
 * keys the getters read. Reads return an empty string or zero when nothing is stored.
 */
package app.ray.smartdriver.general;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.SharedPreferences;


public final class CountryPreferences {
    public static final CountryPreferencesFactory factory = new CountryPreferencesFactory(null);
    public static final int cacheLimit = 8;
    /**
     * These key fields are static and not final, so assigning one changes the key that every
     * reader and writer uses from then on.
     */
    public static String keyCountry = "country";
    public static String keyFirstCountry = "firstCountry";
    public static String keyLastCheck = "lastCheck";
    public static String keyNeedCheckByGeoCode = "needCheckByGeoCode";
    public final SharedPreferences prefs;

    public static final class CountryPreferencesFactory {
        public CountryPreferencesFactory() {
        }

        public CountryPreferencesFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Delegates to the static getter, so the factory instance and the class return the same
         * key.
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
            Intrinsics.checkNotNullParameter(c, "c");
            SharedPreferences sharedPreferences = c.getSharedPreferences("CountryPrefs", 0);
            Intrinsics.checkNotNull(sharedPreferences);
            return new CountryPreferences(sharedPreferences);
        }
    }

    /** The one way to the country preferences. */
    public static CountryPreferences get(Context c) {
        return factory.create(c);
    }

    public CountryPreferences(SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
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

    public final String getCountry() {
        // A missing key yields the empty default, and that default is what callers receive.
        String string = this.prefs.getString(keyCountry, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final SharedPreferences.Editor edit() {
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editorEdit, "edit(...)");
        return editorEdit;
    }

    public final String getFirstCountry() {
        String string = this.prefs.getString(keyFirstCountry, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public final long getLastCheck() {
        // Returns 0 when no check time has been stored.
        return this.prefs.getLong(keyLastCheck, 0L);
    }
}
