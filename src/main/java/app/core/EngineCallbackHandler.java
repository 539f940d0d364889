/*
 * Handles a failure to obtain a JavaScript engine. It passes a rejection message to zze.zza, fails
 * the pending callback with a zzboc exception, and releases the session loader.
 */
package app.core;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzboc;

public final class EngineCallbackHandler implements EngineCallback {

    public final FailureCallback callback;

    public final SessionLoader loader;

    /**
     * loaderFactory is accepted but not stored.
     */
    public EngineCallbackHandler(LoaderFactory loaderFactory, FailureCallback callback, SessionLoader loader) {
        this.callback = callback;
        this.loader = loader;
    }

    @Override
    public final void onEngineFailure() {
        zze.zza("callJs > getEngine: Promise rejected");
        zzboc exception = new zzboc("Unable to obtain a JavascriptEngine.");
        this.callback.setException(exception);
        this.loader.release();
    }
}
