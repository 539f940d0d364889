/*
 * Wraps the "Fuel" shared preferences file, giving typed reads with defaults and a raw editor for
 * writes. Instances come from the static create, which delegates to the shared factory.
 */
package app.ray.smartdriver.fuel;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class FuelPreferences {
    public static final FuelPreferencesFactory factory = new FuelPreferencesFactory(null);
    public static final int cacheLimit = 8;
    public final SharedPreferences prefs;

    public static final class FuelPreferencesFactory {
        public FuelPreferencesFactory() {
        }

        public FuelPreferencesFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final FuelPreferences create(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            // Mode 0 is the private mode, so only this app can read the file.
            SharedPreferences sharedPreferences = c.getSharedPreferences("Fuel", 0);
            Intrinsics.checkNotNull(sharedPreferences);
            return new FuelPreferences(sharedPreferences);
        }
    }

    public static FuelPreferences create(Context c) {
        return factory.create(c);
    }

    public FuelPreferences(SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
    }

    /**
     * Returns a new editor; nothing is saved until the caller calls apply or commit on it.
     */
    public final SharedPreferences.Editor edit() {
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editorEdit, "edit(...)");
        return editorEdit;
    }

    public final DateTime getStationsLoadDate() {
        // With no stored value the default 0 gives the epoch, so a load that never happened reads
        // as a very old load date.
        return new DateTime(this.prefs.getLong("stationsLoadDate", 0L));
    }

    public final boolean isEnabled() {
        // Defaults to true, so the feature counts as enabled until false is written.
        return this.prefs.getBoolean("enabled", true);
    }
}
