/*
 * Client-side binder proxy for the IAppSetService interface. Callers first get a request from
 * obtainRequestParcel, which writes the interface token, and then pass it to transactAndCheck.
 * That method sends the request over the remote binder, rethrows any exception the service wrote
 * into the reply, and recycles both parcels.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AppSetServiceProxy implements IInterface {

    public final String descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    public final IBinder remote;

    /**
     * The descriptor argument is not stored, so the field always keeps the fixed IAppSetService
     * name.
     */
    public AppSetServiceProxy(IBinder delegate, String descriptor) {
        this.remote = delegate;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        // Writing the interface token first lets the remote side check that the request targets
        // this interface.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    // The transaction is always sent with code 1, whatever code is passed in.
    public final void transactAndCheck(int transactionCode, Parcel request) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(1, request, reply, 0);
                // readException throws if the service reported a failure in the reply.
                reply.readException();
            } finally {
                // Both parcels are recycled even when the call fails, so the caller must not use
                // the request parcel again.
                request.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
