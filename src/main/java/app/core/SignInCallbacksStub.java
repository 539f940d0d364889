/*
 * A Binder stub for the sign-in callbacks interface whose descriptor is passed to the superclass.
 * dispatchTransaction switches on the transaction code, reads that call's parcelable arguments in
 * order, checks the data left in the parcel and writes a reply with no exception. Only code 8
 * passes its payload on, to handleSaveResult. Codes 3, 4, 6, 7 and 9 read their arguments without
 * passing them on.
 */
package app.core;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3: {
                // Arguments must be read in the order the sender wrote them. Here the
                // ConnectionResult comes before the zaa result.
                ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.readParcelable(data, ConnectionResult.CREATOR);
                zaa signInResult = (zaa) ParcelHelper.readParcelable(data, zaa.CREATOR);
                // Runs after the last argument is read, so it checks the parcel's remaining data
                // against what this case consumed.
                ParcelHelper.enforceNoDataAvail(data);
                break;
            }
            case 4: {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            }
            case 6: {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            }
            case 7: {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            }
            case 8: {
                zak response = (zak) ParcelHelper.readParcelable(data, zak.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                // Runs only after the parcel check, so handleSaveResult gets the response once the
                // whole payload has been read.
                handleSaveResult(response);
                break;
            }
            case 9: {
                zag result = (zag) ParcelHelper.readParcelable(data, zag.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                break;
            }
            default:
                // Reports the code as unhandled, and no reply is written.
                return false;
        }
        // Reached only by the handled codes.
        reply.writeNoException();
        return true;
    }
}
