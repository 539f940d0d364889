/*
 * Abstract fluent builder for RequestParams. Each setter takes one value, such as capabilities,
 * error code, label, media id, repeat mode, session token binder, speed or state, and returns a
 * RequestBuilder so calls can chain before build().
 */
package app.core;

import android.os.IBinder;

public abstract class RequestBuilder {
    public abstract RequestParams build();

    public abstract RequestBuilder setCapabilities(int value);

    public abstract RequestBuilder setErrorCode(int value);

    public abstract RequestBuilder setLabel(String value);

    public abstract RequestBuilder setMediaId(String value);

    public abstract RequestBuilder setRepeatMode(int value);

    public abstract RequestBuilder setSessionToken(IBinder value);

    public abstract RequestBuilder setSpeed(float value);

    public abstract RequestBuilder setState(int value);
}
