// Stand-in for Firebase Analytics: the served SDK needs a Firebase project configuration and
// Google's servers, which the host lacks. Events and properties are written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private boolean enabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) Log.d("FirebaseAnalytics", name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        if (enabled) Log.d("FirebaseAnalytics", "user property " + name + " = " + value);
    }

    public void setUserId(String id) {
        if (enabled) Log.d("FirebaseAnalytics", "user id = " + id);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
