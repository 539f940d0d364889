/*
 * Handles WebView bridge messages whose payload is JSON such as
 * {"method":"startSession","data":{"adSessionId":"s1"}}. It calls the service's static
 * startSession or finishSession with that id. Any other method name only reads JsLogFlag.
 * Malformed JSON or a missing key is logged and dropped, never rethrown.
 */
package app.core;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class JavaScriptSessionHandler implements WebViewBridge.MessageListener {
    public final JavaScriptSessionService service;

    public JavaScriptSessionHandler(JavaScriptSessionService javaScriptSessionService) {
        this.service = javaScriptSessionService;
    }

    @Override
    public final void onMessage(WebView webView, WebViewMessage webViewMessage, Uri uri, boolean flag, JsResult jsResult) {
        String message = webViewMessage.getPayload();
        try {
            JSONObject json = new JSONObject(message);
            String method = json.getString("method");
            // Both keys are read before the method is matched, so a message without
            // data.adSessionId is logged as a parse error even when its method is unknown.
            String sessionId = json.getJSONObject("data").getString("adSessionId");
            if (method.equals("startSession")) {
                JavaScriptSessionService.startSession(this.service, sessionId);
            } else if (method.equals("finishSession")) {
                JavaScriptSessionService.finishSession(this.service, sessionId);
            } else {
                JsLogFlag.value.booleanValue();
            }
        } catch (JSONException e) {
            ErrorLogger.log("Error parsing JS message in JavaScriptSessionService.", e);
        }
    }
}
