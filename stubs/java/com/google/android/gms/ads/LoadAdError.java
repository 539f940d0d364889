// Stand-in for the Google Mobile Ads SDK (not served by the registry): no ad is ever served.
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
