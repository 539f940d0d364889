/*
 * Result callback that, on success, treats the result as a URL string and pings it through the
 * Pinger with the index fixed at construction.
 */
package app.core;

import com.google.android.gms.ads.internal.zzu;

public final class PingCallback implements ResultCallback {
    public final int index;
    public final Pinger pinger;

    public PingCallback(Pinger pinger, int i) {
        this.index = i;
        this.pinger = pinger;
    }

    @Override
    public final void onFailure(Throwable e) {
        zzu.zzo().x(e, "BufferingUrlPinger.attributionReportingManager");
    }

    @Override
    public final void onSuccess(Object any) {
        // A result that is not a String throws ClassCastException here.
        String url = (String) any;
        int i = this.index;
        this.pinger.ping(url, i);
    }
}
