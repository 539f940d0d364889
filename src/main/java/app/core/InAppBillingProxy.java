/*
 * Client-side Binder proxy for the Play in-app billing service interface named in the constructor.
 * Each method writes its arguments into a data Parcel in a fixed order, sends it as a numbered
 * transaction through the base class, and reads either an int or a typed Bundle from the reply.
 * The write order and transaction codes must match the service's interface exactly, or the service
 * reads the arguments as different values.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppBillingProxy extends BaseBinderProxy implements BillingService {
    public InAppBillingProxy(IBinder iBinder) {
        // Wraps the remote IBinder under the billing service's interface descriptor.
        super(iBinder, "com.android.vending.billing.IInAppBillingService");
    }

    @Override
    public final Bundle getBuyIntent(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        tag.writeTypedObject(data, bundle);
        Parcel reply = transactAndReadReply(11, data);
        Bundle bundle2 = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        // The reply is recycled only after its result has been read; reading after that would
        // touch a pooled Parcel.
        reply.recycle();
        return bundle2;
    }

    @Override
    public final int consumePurchase(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        tag.writeTypedObject(data, bundle);
        Parcel reply = transactAndReadReply(10, data);
        int i2 = reply.readInt();
        reply.recycle();
        return i2;
    }

    @Override
    public final Bundle getSkuDetailsExtra(int i, String str, String str2, String str3, String str4) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        data.writeString(null);
        Parcel reply = transactAndReadReply(3, data);
        Bundle bundle = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }

    @Override
    public final Bundle getBuyIntentExtra(int i, String str, String str2, String str3, String str4, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        data.writeString(null);
        tag.writeTypedObject(data, bundle);
        Parcel reply = transactAndReadReply(8, data);
        Bundle bundle2 = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle getPurchaseHistory(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(9);
        data.writeString(str);
        data.writeString(str2);
        tag.writeTypedObject(data, bundle);
        Parcel reply = transactAndReadReply(902, data);
        Bundle bundle2 = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle getSkuDetails(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString(str2);
        tag.writeTypedObject(data, bundle);
        Parcel reply = transactAndReadReply(2, data);
        Bundle bundle2 = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle getPurchasesWithBundles(int i, String str, String str2, Bundle bundle, Bundle bundle2) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        tag.writeTypedObject(data, bundle);
        tag.writeTypedObject(data, bundle2);
        Parcel reply = transactAndReadReply(901, data);
        Bundle bundle3 = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle3;
    }

    @Override
    public final int isBillingSupported(int i, String str, String str2) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        Parcel reply = transactAndReadReply(1, data);
        int i2 = reply.readInt();
        reply.recycle();
        return i2;
    }

    @Override
    public final Bundle getBuyIntentToReplaceSku(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(6);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        tag.writeTypedObject(data, bundle);
        Parcel reply = transactAndReadReply(9, data);
        Bundle bundle2 = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle getPurchases(int i, String str, String str2, String str3) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        Parcel reply = transactAndReadReply(4, data);
        Bundle bundle = (Bundle) tag.readTypedObject(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }
}
