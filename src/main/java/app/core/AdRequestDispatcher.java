/*
 * Responds to a refresh callback by handing an ad web view to a background executor, but only when
 * the configuration is fullscreen. If the loader has no response yet but holds a result future and
 * the feature flag is on, the future is chained with the loader's failure callback, and a
 * DispatchCallback wrapping this dispatcher is registered on the callback executor. Otherwise,
 * once a response exists, the primary web view is used, or the fallback when the primary is null,
 * and a WebViewTask for it is submitted to the executor.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zzbe;

import java.util.concurrent.Executor;

public final class AdRequestDispatcher implements RefreshListener {
    public final AdLoader adLoader;
    public final AdConfigWrapper config;
    public final Executor executor;
    public final Executor callbackExecutor;

    public AdRequestDispatcher(AdLoader adLoader, AdConfigWrapper config, Executor executor, Executor callbackExecutor) {
        this.adLoader = adLoader;
        this.config = config;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Static entry point that sends a web view through the same executor as dispatchOn.
     */
    public static void dispatch(AdRequestDispatcher dispatcher, AdWebView webView) {
        dispatcher.dispatchOn(webView);
    }

    public final void dispatchOn(AdWebView webView) {
        this.executor.execute(new WebViewTask(webView));
    }

    @Override
    public final void onRefresh() {
        if (this.config.isFullscreen()) {
            AdLoader loader = this.adLoader;
            AdResponse response = loader.getResponse();
            // The future path needs all three conditions: no response yet, a non-null future, and
            // the flag read through zzbe.zzc() being true.
            if (response == null && loader.getResultFuture() != null && ((Boolean) zzbe.zzc().a(AdFeatureFlags.USE_RESULT_FUTURE)).booleanValue()) {
                ResultFuture future = this.adLoader.getResultFuture();
                FailureCallback callback = this.adLoader.getFailureCallback();
                if (future != null && callback != null) {
                    FutureUtils.addCallback(FutureUtils.chain(future, callback), new DispatchCallback(this), this.callbackExecutor);
                    return;
                }
                // Without both future and callback, nothing is dispatched and the web view path
                // below is skipped as well.
                return;
            }
            if (response != null) {
                AdLoader adLoader = this.adLoader;
                AdWebView webView = adLoader.getPrimaryWebView();
                AdWebView fallbackWebView = adLoader.getFallbackWebView();
                // Fall back to the secondary web view when the primary one is missing
                if (webView == null) {
                    webView = fallbackWebView;
                }
                // When both web views are null the refresh is dropped.
                if (webView != null) {
                    dispatchOn(webView);
                }
            }
        }
    }
}
