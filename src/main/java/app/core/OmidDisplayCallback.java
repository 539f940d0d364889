/*
 * Handles the outcome of an OMID session request for a native ad view. On success it passes the
 * session result, with the owner and view, to NativeAdPresenter.applyOmidSession. A failure is
 * logged only when a feature flag is on.
 */
package app.core;

import android.view.View;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.zzu;

public final class OmidDisplayCallback implements ResultCallback {
    public final View view;
    public final NativeAdPresenter owner;

    public OmidDisplayCallback(NativeAdPresenter owner, View view) {
        this.view = view;
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable throwable) {
        // When the flag is off, the error is dropped; it is never retried or rethrown.
        if (((Boolean) zzbe.zzc().get(AdFeatureFlags.LOG_OMID_NATIVE_DISPLAY_ERRORS)).booleanValue()) {
            zzu.zzo().logException(throwable, "omid native display exp");
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result is cast, so a value that is not an OmidSessionResult throws
        // ClassCastException.
        NativeAdPresenter.applyOmidSession(this.owner, this.view, (OmidSessionResult) obj);
    }
}
