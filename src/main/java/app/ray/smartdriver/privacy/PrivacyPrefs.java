/*
 * Wraps the "PrivacyPrefs" preferences file in a small accessor that reads privacy-related flags
 * and the stored SIM country code. Callers get an instance through fromContext and write through
 * the editor returned by edit(). The key names live in static fields so other code can reach them
 * through the Companion getters.
 */
package app.ray.smartdriver.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPrefs {
    public static final Companion Companion = new Companion(null);
    /**
     * These key fields are static but not final, so assigning any of them changes the key that
     * every instance reads afterwards.
     */
    public static String personalizedEventsKey = "enablePersonalizedEvents";
    public static String welcomeShownKey = "welcomeShown";
    public static String simCountryIsoKey = "simCountryIso";
    /**
     * Saved values are found by this exact string, so changing it would make values already stored
     * on a device unreadable.
     */
    public static String personalizedEventsWasEnabledKey = "wasPersonalizedVentsEnabled";
    public final SharedPreferences prefs;

    // Kotlin callers reach the companion's factory here (PrivacyPrefs.Companion names the nested class)
    public static PrivacyPrefs fromContext(Context context) {
        return Companion.fromContext(context);
    }

    public PrivacyPrefs(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "prefs");
        this.prefs = sharedPreferences;
    }

    /**
     * Each call returns a fresh editor, and nothing is written until the caller commits or applies
     * it.
     */
    public final SharedPreferences.Editor edit() {
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
        return editor;
    }

    public final boolean isPersonalizedEventsEnabled() {
        return this.prefs.getBoolean(personalizedEventsKey, false);
    }

    /**
     * Gives an empty string when no country code has been saved, never null.
     */
    public final String getSimCountryIso() {
        String string = this.prefs.getString(simCountryIsoKey, "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Defaults to false when the key was never written.
     */
    public final boolean wasPersonalizedEventsEnabled() {
        return this.prefs.getBoolean(personalizedEventsWasEnabledKey, false);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final String getSimCountryIsoKey() {
            return simCountryIsoKey;
        }

        public final String getPersonalizedEventsKey() {
            return personalizedEventsKey;
        }

        public final String getWasPersonalizedEventsEnabledKey() {
            return personalizedEventsWasEnabledKey;
        }

        public final PrivacyPrefs fromContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "c");
            // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app, and the same name
            // always opens the same shared store.
            SharedPreferences prefs2 = context.getSharedPreferences("PrivacyPrefs", 0);
            Intrinsics.checkNotNullExpressionValue(prefs2, "getSharedPreferences(...)");
            return new PrivacyPrefs(prefs2);
        }
    }
}
