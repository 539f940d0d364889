/*
 * Binder stub for the IBundleReceiver descriptor that handles only transaction code 1. For that
 * code it reads a typed Bundle from the parcel, checks that no data remains, passes the Bundle to
 * receiveBundle and writes an exception-free reply.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends BinderStub implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Any other code returns false without reading from data or writing to reply.
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) ParcelCodec.readTypedObject(data, Bundle.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        receiveBundle(bundle);
        reply.writeNoException();
        return true;
    }
}
