/*
 * Binder stub that decodes incoming transactions for the unconfirmed-click listener descriptor and
 * calls the matching abstract callback.
 */
package app.core;

import android.os.Parcel;

public abstract class UnconfirmedClickStub extends BinderStub implements UnconfirmedClickListener {
    public UnconfirmedClickStub() {
        super("com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries one string and must have no data left after it; code 2 carries nothing;
        // any other code returns false and is left unhandled.
        switch(code) {
            case 1: {
                String argument = data.readString();
                ParcelChecks.enforceNoDataAvail(data);
                this.onUnconfirmedClick(argument);
                break;
            }
            case 2: {
                this.onUnconfirmedClickCancelled();
                break;
            }
            default: {
                return false;
            }
        }
        // Each handled call writes a no-exception reply header before returning true.
        reply.writeNoException();
        return true;
    }
}
