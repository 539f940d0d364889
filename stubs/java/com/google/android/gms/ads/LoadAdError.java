// Stand-in for the Google Mobile Ads SDK (a service: it needs the maker's AdMob app id and Google's
// ad servers): no ad is ever served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The error every load reports here: no fill. */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
