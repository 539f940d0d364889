/*
 * Network response listener that passes each response on to the stored measurement object's G
 * method, together with the name and extras saved at construction.
 */
package app.core;

import java.util.List;
import java.util.Map;

public final class ResultCallback2
    implements NetworkResponseListener
{
    public final com.google.android.gms.measurement.internal.h measurement;
    public final String name;
    public final List extras;

    public ResultCallback2(com.google.android.gms.measurement.internal.h measurement, String name, List extras)
    {
        this.name = name;
        this.extras = extras;
        this.measurement = measurement;
    }

    @Override
    public final void onResponse(String s, int i1, Throwable throwable, byte abyte0[], Map map)
    {
        // The string and map arguments are not forwarded, and the leading true is passed on every
        // call.
        measurement.G(true, i1, throwable, abyte0, name, extras);
    }
}
