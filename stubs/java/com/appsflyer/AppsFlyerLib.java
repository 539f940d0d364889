// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk needs a licence-verification library
// that no registry serves): the SDK is never started, so it reports itself stopped and has no id.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public boolean isStopped() {
        return true;
    }

    public String getAppsFlyerUID(Context context) {
        return null;
    }
}
