/*
 * Listener that logs, then makes visible the view returned by zzF() on the AdWebView result. The
 * map is ignored.
 */
package app.core;

import com.google.android.gms.ads.internal.util.client.zzm;

import java.util.Map;

public final class NativeAdOverlayHandler implements ResultListener {
    @Override // app.core.ResultListener
    public final void onResult(Object obj, Map map) {
        AdWebView adWebView = (AdWebView) obj;
        zzm.zze("Show native ad policy validator overlay.");
        adWebView.zzF().setVisibility(0);
    }
}
