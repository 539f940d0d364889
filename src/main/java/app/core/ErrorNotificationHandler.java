/*
 * A Handler that reacts to message code 1 by checking Google Play services availability. It posts
 * the system error notification when the problem is one the user can resolve, and it ignores other
 * codes.
 */
package app.core;

import android.os.Handler;
import com.google.android.gms.common.GoogleApiAvailability;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

public final class ErrorNotificationHandler extends Handler
{
    public final GoogleApiAvailability apiAvailability;
    public final Context context;
    
    public ErrorNotificationHandler(final GoogleApiAvailability apiAvailability, final Context context) {
        // Falls back to the main looper when the constructing thread has no looper, because a
        // Handler needs one.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = apiAvailability;
        // Keeps the application context, so the handler holds no reference to the context that was
        // passed in.
        this.context = context.getApplicationContext();
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final int what = message.what;
        if (what != 1) {
            // the text is built but not used
            final StringBuilder sb = new StringBuilder();
            sb.append("Don't know how to handle this message: ");
            sb.append(what);
        }
        else {
            final GoogleApiAvailability apiAvailability = this.apiAvailability;
            final Context context = this.context;
            // Availability is read when the message is handled, not when it was sent.
            final int code = apiAvailability.isGooglePlayServicesAvailable(context);
            if (apiAvailability.isUserResolvableError(code)) {
                apiAvailability.showErrorNotification(context, code);
            }
        }
    }
}
