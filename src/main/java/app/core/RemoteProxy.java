/*
 * Client side of a Binder interface. createRequestParcel starts a request carrying the interface
 * token. transactAndCheck sends it synchronously, rethrows any exception the remote side wrote to
 * the reply, and recycles both parcels.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base client-side proxy for a Binder interface.
 */
public abstract class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    public final Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final void transactAndCheck(int method, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes a two-way call that blocks until the reply arrives.
            binder.transact(method, data, reply, 0);
            reply.readException();
        } finally {
            // The request parcel is recycled here, so callers must not touch it after this call.
            data.recycle();
            reply.recycle();
        }
    }
}
