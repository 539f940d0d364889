/*
 * Callbacks for ad close, leave-app and open events, readiness, and mute and pause state changes.
 */
package app.core;

import com.google.android.gms.internal.ads.p1;

public interface AdEventListener {
    void onAdClosed(p1 ad);

    void onAdLeftApp(p1 ad);
    void onAdOpened(p1 ad);

    void onAdReady();
    void setMuted(boolean z);

    void setPaused(boolean z);
}
