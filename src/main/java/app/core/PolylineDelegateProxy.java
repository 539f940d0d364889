/*
 * Forwards equality and hash requests for a polyline delegate across a binder, writing arguments
 * to a parcel and reading the reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PolylineDelegateProxy extends BaseProxy implements PolylineDelegate {
   public PolylineDelegateProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
   }

   @Override
   public final boolean equalsRemote(PolylineDelegate other) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelHelper.writeInterface(data, other);
      // Transaction codes 15 and 16 must match the codes the remote side dispatches on for this
      // interface descriptor.
      Parcel reply = this.transact(15, data);
      boolean result = ParcelHelper.readBoolean(reply);
      reply.recycle();
      return result;
   }

   @Override
   public final int hashCodeRemote() throws RemoteException {
      Parcel reply = this.transact(16, this.obtainData());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }
}
