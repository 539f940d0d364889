/*
 * Runs a script in a WebView that returns an object holding the page body's visible text, and
 * delivers the result to a ValueCallbackImpl built around this extractor. If JavaScript is off,
 * nothing runs and the callback is never invoked.
 */
package app.core;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class JavascriptTextExtractor implements Runnable {
    public final ExtractorParent parent;
    public final WebView webView;
    public final boolean enabled;
    public final ExtractorOwner owner;
    public final ValueCallback callback;

    public JavascriptTextExtractor(ExtractorOwner extractorOwner, ExtractorParent extractorParent, WebView webView, boolean z) {
        this.parent = extractorParent;
        this.webView = webView;
        this.enabled = z;
        this.owner = extractorOwner;
        this.callback = new ValueCallbackImpl(this);
    }

    @Override
    public final void run() {
        // The check uses the WebView's current settings at run time, not at construction.
        if (this.webView.getSettings().getJavaScriptEnabled()) {
            try {
                this.webView.evaluateJavascript("(function() { return  {text:document.body.innerText}})();", this.callback);
            } catch (Throwable th) {
                // If evaluation throws, the callback still receives an empty string, so the
                // consumer gets a result.
                this.callback.onReceiveValue("");
            }
        }
    }
}
