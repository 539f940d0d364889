/*
 * Stores proxy settings (a JSON config map, a URL and a last-check time) in the private
 * "GoogleProxyPrefs" preferences file. getConfig parses the stored JSON with Gson and falls back
 * to GoogleProxy's default config when nothing usable is stored. Writes go through openEditor.
 */
package app.ray.smartdriver.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;

import app.core.Logger2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleProxyPrefs {
    public static final Companion Companion = new Companion(null);

    public final SharedPreferences prefs;

    public GoogleProxyPrefs(SharedPreferences prefs2) {
        Intrinsics.checkNotNullParameter(prefs2, "prefs");
        this.prefs = prefs2;
    }

    /**
     * A missing key or the exact text "{}" returns the default map. Any other text is parsed, so
     * "{ }" with a space produces an empty map rather than the default. Parsed JSON numbers come
     * back as Double, because the target class is a raw HashMap.
     */
    public final Map getConfig() {

        String prefsStr = prefs.getString("config", "{}");
        Intrinsics.checkNotNull(prefsStr);
        if (prefsStr.equals("{}")) {
            return GoogleProxy.Companion.getDefaultConfig();
        }
        try {
            GsonBuilder builder = new GsonBuilder();
            // For an empty stored string Gson returns null. The not-null check below then throws,
            // and the catch block turns that into the default config.
            Object jsonObj = builder.create().fromJson(prefsStr, (new HashMap()).getClass());
            Intrinsics.checkNotNullExpressionValue(jsonObj, "fromJson(...)");
            return (Map) jsonObj;
        } catch (Exception e) {
            Logger2.error("GoogleProxyPrefs", "config " + e.getMessage(), e);
            return GoogleProxy.Companion.getDefaultConfig();
        }
    }

    public final SharedPreferences.Editor openEditor() {
        SharedPreferences.Editor edit = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        return edit;
    }


    /**
     * Returns 0 when no check has ever been recorded.
     */
    public final long getLastCheck() {
        return prefs.getLong("lastCheck", 0L);
    }

    /**
     * Returns an empty string when no URL has been stored.
     */
    public final String getUrl() {
        String string = this.prefs.getString("url", "");
        Intrinsics.checkNotNull(string);
        return string;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {

        }

        public final GoogleProxyPrefs fromContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "c");
            SharedPreferences prefs = context.getSharedPreferences("GoogleProxyPrefs", 0);
            Intrinsics.checkNotNull(prefs);
            return new GoogleProxyPrefs(prefs);
        }
    }
}
