// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk, a service: it needs the maker's dev
// key and AppsFlyer's servers): the SDK is never started, so it reports itself stopped and has no id.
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

    public void setCollectIMEI(boolean collect) {
    }

    public void setCustomerUserId(String id) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    // Never started: the request fails at once.
    public void start(Context context, String devKey, com.appsflyer.attribution.AppsFlyerRequestListener listener) {
        if (listener != null) listener.onError(-1, "AppsFlyer is not available");
    }

    public void stop(boolean stop, Context context) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}
