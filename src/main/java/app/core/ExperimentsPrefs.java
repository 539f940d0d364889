/*
 * Wraps the SharedPreferences file named ExperimentsPrefs, which stores experiment variations.
 * Callers go through get or Companion.create, which open the file and pass it together with the
 * context to the constructor. defaultVariation and variantFor return 1 for every input, while
 * getFirstWeekDiscountVariation reads a stored int and uses -1 to mean missing.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.SharedPreferences;

import app.ray.smartdriver.proxy.GoogleProxy;

public final class ExperimentsPrefs {

    public static final Factory Companion = new Factory(null);

    /** The one way to the experiment preferences. */
    public static ExperimentsPrefs get(Context c) {
        return Companion.create(c);
    }
    public static final int CONFIG_VERSION = 8;

    public final Context context;

    public final SharedPreferences prefs;

    public static final class Factory {

        public Factory() {
        }

        /**
         * Forwards to the no-argument constructor; Companion is built through this overload with
         * null.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ExperimentsPrefs create(Context c) {
            Intrinsics.checkNotNullParameter(c, "c");
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = c.getSharedPreferences("ExperimentsPrefs", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            return new ExperimentsPrefs(c, sharedPreferences);
        }
    }

    public ExperimentsPrefs(Context c, SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.context = c;
        this.prefs = prefs;
    }

    public final int defaultVariation() {
        return 1;
    }

    // Stored variation, or 0 when none has been saved
    public final int getFirstWeekDiscountVariation() {
        int i = this.prefs.getInt("firstWeekDiscountVariation", -1);
        // A stored value of -1 is treated the same as no value, so it also yields 0.
        if (i != -1) {
            return i;
        }
        return 0;
    }

    /**
     * The config is only null-checked and never read.
     */
    public final int variantFor(GoogleProxy config) {
        Intrinsics.checkNotNullParameter(config, "config");
        return 1;
    }
}
