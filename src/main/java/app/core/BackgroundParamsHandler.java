/*
 * Applies display parameters from a message map to an AdWebView and an AudioState. The flags count
 * as true only when their value is exactly the string "1", and blurRadius is parsed as a float.
 * The controller is updated first, then the web view.
 */
package app.core;

import com.google.android.gms.ads.internal.util.client.zzm;

import java.util.Map;

public final class BackgroundParamsHandler implements ResultListener {
    public final AudioState controller;

    public BackgroundParamsHandler(final AudioState controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object sender, Map params) {
        AdWebView adWebView = (AdWebView) sender;
        boolean transparentBackground = "1".equals(params.get("transparentBackground"));
        boolean blur = "1".equals(params.get("blur"));
        float blurRadius = 0.0f;
        // A missing or unparsable blurRadius leaves the radius at 0.0; a parse failure goes to
        // zzm.zzh instead of propagating.
        try {
            if (params.get("blurRadius") != null) {
                blurRadius = Float.parseFloat((String) params.get("blurRadius"));
            }
        } catch (NumberFormatException e) {
            zzm.zzh("Fail to parse float", e);
        }

        this.controller.setActive(transparentBackground);

        this.controller.setDucking(blur, blurRadius);

        adWebView.setTransparentBackground(transparentBackground);
    }



}
