/*
 * Keeps push-related values in the private "PushPrefs" preferences file: the FCM token and two
 * Helpshift token flags. Instances come from fromContext and hold the SharedPreferences they were
 * given. Reads use getFcmToken, and writes go through the editor from edit().
 */
package app.ray.smartdriver.push;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PushPrefs {
    public static final Companion Companion = new Companion(null);
    /**
     * The key strings are mutable statics, and every instance reads whatever value they hold at
     * the moment of the call.
     */
    public static String helpshiftTokenRequestedKey = "helpshiftTokenRequested";
    public static String helpshiftCanRequestTokenKey = "helpshiftCanRequestToken";
    public static String fcmTokenKey = "fcmToken";
    public final SharedPreferences prefs;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final String getFcmTokenKey() {
            return PushPrefs.fcmTokenKey;
        }

        public final PushPrefs fromContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "c");
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences prefs = context.getSharedPreferences("PushPrefs", 0);
            Intrinsics.checkNotNull(prefs);
            return new PushPrefs(prefs);
        }
    }

    // Kotlin callers reach the companion's factory here (PushPrefs.Companion names the nested class)
    public static PushPrefs fromContext(Context context) {
        return Companion.fromContext(context);
    }

    public PushPrefs(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "prefs");
        this.prefs = sharedPreferences;
    }

    /**
     * Changes are saved only once the caller commits or applies the returned editor.
     */
    public final SharedPreferences.Editor edit() {
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
        return editor;
    }

    /**
     * Unlike the other getters, a null result is mapped to an empty string here instead of
     * throwing.
     */
    public final String getFcmToken() {
        String string = this.prefs.getString(fcmTokenKey, "");
        return string == null ? "" : string;
    }
}
