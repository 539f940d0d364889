/*
 * Builds a new ad web view and starts loading a fixed URL into it. It returns a result object that
 * a page-load listener attached to the view also holds. The constructor only stores the
 * collaborators, and all work happens in load, where each call creates a fresh web view.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zza;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.x;
import com.google.android.gms.internal.ads.zzcga;

public final class AdWebViewLoader implements AsyncLoader
{
    public final Context context;
    public final LoggerProvider loggerProvider;
    public final VersionInfoParcel versionInfo;
    public final zza adsInternal;
    public final WebViewExtras extras;
    public final WebViewTracker tracker;
    public final String url;
    
    public AdWebViewLoader(final Context context, final LoggerProvider loggerProvider, final VersionInfoParcel versionInfo, final zza adsInternal, final WebViewExtras extras, final WebViewTracker tracker, final String url) {
        this.context = context;
        this.loggerProvider = loggerProvider;
        this.versionInfo = versionInfo;
        this.adsInternal = adsInternal;
        this.extras = extras;
        this.tracker = tracker;
        this.url = url;
    }
    
    @Override
    public final FutureResult load() throws zzcga {
        zzu.zzz();
        final Context context = this.context;
        final AdWebView webView = AdWebViewFactory.create(context, WebViewConfig.createDefault(), "", false, false, this.loggerProvider, null, this.versionInfo, null, null, this.adsInternal, x.a(), null, null, this.extras, this.tracker);
        final SettableResult result = SettableResult.create(webView);
        // The listener is attached before loadUrl so that page events from this load reach it. The
        // result is returned without waiting for the page.
        webView.getWebViewClient().setPageLoadListener(new PageLoadListener(result));
        webView.loadUrl(this.url);
        return result;
    }
}
