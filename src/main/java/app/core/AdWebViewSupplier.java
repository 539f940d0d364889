/*
 * Builds a new ad WebView on each get() call from the Context, request, flags and services
 * captured at construction. get() wraps the Context in an AdWebViewContext, builds the inner b3
 * view from it and the stored values, and wraps that in zzcgg. It then gives the wrapper a
 * WebViewClient from zzu.zzq().zzc and an AdWebChromeClient. All of this runs under a thread
 * traffic stats tag that is cleared in finally.
 */
package app.core;

import android.content.Context;
import android.net.TrafficStats;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zza;
import com.google.android.gms.ads.internal.zzm;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.x;
import com.google.android.gms.internal.ads.zzcgg;

/**
 * All inputs are public final fields set once by the constructor, so every view one supplier hands
 * out is built from the same request and services.
 */
public final class AdWebViewSupplier implements ObjectSupplier {

    public final Context context;

    public final AdRequestSpec adRequest;

    public final String adUnitId;

    public final boolean isTestMode;

    public final boolean isPersistent;

    public final AdEventListener listener;

    public final AppStateHolder appState;

    public final VersionInfoParcel versionInfo;

    public final zzm adManager;

    public final zza overlayListener;

    public final x adTracker;

    public final PageLoader pageLoader;

    public final AdCookieStore cookieStore;

    public final TaskScheduler scheduler;

    public final WebViewClientFactory webViewClientFactory;

    public AdWebViewSupplier(
            Context context,
            AdRequestSpec adRequest,
            String adUnitId,
            boolean isTestMode,
            boolean isPersistent,
            AdEventListener listener,
            AppStateHolder appState,
            VersionInfoParcel versionInfo,
            WebViewFactory webViewFactory,
            zzm adManager,
            zza overlayListener,
            x adTracker,
            PageLoader pageLoader,
            AdCookieStore cookieStore,
            TaskScheduler scheduler,
            WebViewClientFactory webViewClientFactory) {
        this.context = context;
        this.adRequest = adRequest;
        this.adUnitId = adUnitId;
        this.isTestMode = isTestMode;
        this.isPersistent = isPersistent;
        this.listener = listener;
        this.appState = appState;
        this.versionInfo = versionInfo;
        this.adManager = adManager;
        this.overlayListener = overlayListener;
        this.adTracker = adTracker;
        this.pageLoader = pageLoader;
        this.cookieStore = cookieStore;
        this.scheduler = scheduler;
        this.webViewClientFactory = webViewClientFactory;
    }

    @Override
    public final Object get() {
        // Fields are copied to locals first, and the build below reads only these locals.
        Context context = this.context;
        AdRequestSpec adRequest = this.adRequest;
        String adUnitId = this.adUnitId;
        boolean isTestMode = this.isTestMode;
        boolean isPersistent = this.isPersistent;
        AdEventListener listener = this.listener;
        AppStateHolder appState = this.appState;
        VersionInfoParcel versionInfo = this.versionInfo;
        zzm adManager = this.adManager;
        zza overlayListener = this.overlayListener;
        x adTracker = this.adTracker;
        PageLoader pageLoader = this.pageLoader;
        AdCookieStore cookieStore = this.cookieStore;
        TaskScheduler scheduler = this.scheduler;
        WebViewClientFactory webViewClientFactory = this.webViewClientFactory;
        AdWebView webView;

        try {
            // The tag is set before any view object is built, so socket traffic from this thread
            // during construction is counted under it. The finally clears it even when a
            // constructor throws, so later work on this thread is not tagged.
            TrafficStats.setThreadStatsTag(264);
            int configId = com.google.android.gms.internal.ads.b3.b0;
            AdWebViewContext nativeWebView = new AdWebViewContext(context);
            // Arguments follow the field order, with null in the slot after versionInfo.
            com.google.android.gms.internal.ads.b3 internalWebView = new com.google.android.gms.internal.ads.b3(nativeWebView, adRequest, adUnitId, isTestMode, isPersistent, listener, appState, versionInfo, null, adManager, overlayListener, adTracker, pageLoader, cookieStore, scheduler);
            webView = new zzcgg(internalWebView);
            // The client is created for the wrapper rather than the inner view, together with the
            // tracker, persistence flag and client factory, so both clients belong to the returned
            // object.
            webView.setWebViewClient(zzu.zzq().zzc(webView, adTracker, isPersistent, webViewClientFactory));
            webView.setWebChromeClient(new AdWebChromeClient(webView));
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        return webView;
    }
}
