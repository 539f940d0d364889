/*
 * Binder interface that takes a request payload plus a callback for the response.
 */
package app.core;

import android.os.IInterface;

public interface RemoteRequestHandler extends IInterface {
    void dispatchRequest(RequestPayload requestData, ResponseCallback responseCallback);
}
