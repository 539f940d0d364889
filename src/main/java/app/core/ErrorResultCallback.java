/*
 * Passes a stored throwable to an ErrorListener as an error that ErrorFactory builds from code 12
 * and the throwable's message, which may be null.
 */
package app.core;

import com.google.android.gms.internal.ads.zzdij;

public final class ErrorResultCallback implements ListenerEvent {
    public final zzdij error;

    public ErrorResultCallback(zzdij error) {
        this.error = error;
    }

    @Override
    public final void accept(Object listener) {
        Throwable throwable = this.error;
        String message = throwable.getMessage();
        ((ErrorListener) listener).onError(ErrorFactory.createError(12, message, null));
    }
}
