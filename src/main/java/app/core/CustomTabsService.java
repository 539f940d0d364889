/*
 * Defines a Binder interface for a custom-tabs service and both ends of its IPC. The stub runs in
 * the serving process: onTransact checks the interface token, switches on the transaction code,
 * reads arguments from the data parcel, calls the matching method on itself and writes the result
 * to the reply. The proxy runs in the caller: it writes the token and arguments, calls transact
 * with the same code and reads back the result. ParcelHelper frames every nullable Parcelable with
 * a presence int, and each side must read fields in exactly the order the other side writes them.
 */
package app.core;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.support.customtabs.ICustomTabsCallback;

import java.util.List;

public interface CustomTabsService extends IInterface {
  /**
   * Dotted descriptor that the proxy writes as the interface token and the stub checks; a change
   * must reach both sides at once, or every call fails the token check.
   */
  String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

  /**
   * Transaction code 11; arguments go on the wire as callback binder, then Uri, then Bundle.
   */
  boolean prerenderUrl(ICustomTabsCallback callback, Uri uri, Bundle args) throws RemoteException;

  /**
   * Transaction code 10; callback binder, then Bundle.
   */
  boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

  /**
   * Transaction code 2; the flags travel as a single long.
   */
  boolean warmup(long flags) throws RemoteException;

  /**
   * Transaction code 3; only the callback binder is sent.
   */
  boolean newSession(ICustomTabsCallback callback) throws RemoteException;

  /**
   * Transaction code 7; callback binder, then Uri.
   */
  boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri)
      throws RemoteException;

  /**
   * Transaction code 8; returns the int the service writes back rather than a 1/0 boolean.
   */
  int postMessage(ICustomTabsCallback callback, String message, Bundle args)
      throws RemoteException;

  /**
   * Transaction code 4; the trailing list is read by the stub as a typed list of Bundles.
   */
  boolean prefetchUrls(ICustomTabsCallback callback, Uri uri, Bundle args, List bundles);

  /**
   * Transaction code 12; the int flags sit between the Uri and the Bundle.
   */
  boolean launchUrlWithFlags(ICustomTabsCallback callback, Uri uri, int flags, Bundle args);

  /**
   * Transaction code 6; callback binder, then Bundle.
   */
  boolean setOptions(ICustomTabsCallback callback, Bundle options);

  /**
   * Transaction code 13; callback binder, then Bundle.
   */
  boolean setRelationshipOptions(ICustomTabsCallback callback, Bundle options);

  /**
   * Transaction code 14; the channel is passed as a raw binder, not converted to an interface.
   */
  boolean requestPostMessageChannel(ICustomTabsCallback callback, IBinder channel, Bundle args);

  /**
   * Transaction code 5; takes no callback and returns a Bundle that may be null.
   */
  Bundle sendExtraCommand(String command, Bundle args);

  /**
   * Transaction code 9; the int relation comes before the Uri.
   */
  boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle args);

  /**
   * Server side: a Binder whose onTransact decodes each incoming call and forwards it to the
   * abstract methods a subclass implements.
   */
  abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
    public static final int NO_FLAGS = 0;

    /**
     * Registering this object under DESCRIPTOR lets queryLocalInterface hand it back directly to
     * callers in the same process, so they skip parceling.
     */
    public CustomTabsServiceStub() {
      attachInterface(this, CustomTabsService.DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local object itself when the binder lives in this
     * process, and otherwise a proxy that marshals each call.
     */
    public static CustomTabsService asInterface(final IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(CustomTabsService.DESCRIPTOR);
      return localInterface != null && localInterface instanceof CustomTabsService
          ? (CustomTabsService) localInterface
          : new CustomTabsService.CustomTabsServiceStub.CustomTabsServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
      // The stub is itself the Binder, so it returns itself.
      return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags_)
        throws RemoteException {
      String descriptor = CustomTabsService.DESCRIPTOR;
      // Only user call codes carry the interface token; enforceInterface reads it and throws on a
      // mismatch, so the token must be the first thing the proxy writes.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }

      // Answers the system's descriptor query without reading any arguments.
      if (code == IBinder.INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      } else {
        // Each case reads arguments in exactly the order the proxy writes them, writes the
        // no-exception marker the proxy's readException expects, then writes booleans as 1 or 0.
        switch (code) {
          case 2: {
            final boolean warmup = this.warmup(data.readLong());
            reply.writeNoException();
            reply.writeInt(warmup ? 1 : 0);
          }
          break;
          case 3: {
            final boolean newSession = this.newSession(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(newSession ? 1 : 0);
          }
          break;
          case 4: {
            ICustomTabsCallback callback =
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
            // readParcelable consumes a presence int first and yields null when it is 0, so absent
            // Uris and Bundles arrive as null.
            Uri uri = (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR);
            Bundle extras = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
            // createTypedArrayList reads the list length and then each Bundle with its own null
            // marker.
            boolean prefetched = this.prefetchUrls(callback, uri, extras,
                data.createTypedArrayList(Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(prefetched ? 1 : 0);
          }
          break;
          case 5: {
            Bundle result = this.sendExtraCommand(data.readString(),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            // A null result is framed as a single 0, which the caller reads back as null.
            ParcelHelper.writeParcelable(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          break;
          case 6: {
            final boolean options = this.setOptions(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(options ? 1 : 0);
          }
          break;
          case 7: {
            final boolean mayLaunchUrl = this.mayLaunchUrl(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR));
            reply.writeNoException();
            reply.writeInt(mayLaunchUrl ? 1 : 0);
          }
          break;
          case 8: {
            int postMessage = this.postMessage(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                data.readString(),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            // The int result is passed through unchanged.
            reply.writeInt(postMessage);
          }
          break;
          case 9: {
            // The relation int is read between the callback and the Uri, matching the parameter
            // order.
            final boolean validateRelationship = this.validateRelationship(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                data.readInt(),
                (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(validateRelationship ? 1 : 0);
          }
          break;
          case 10: {
            final boolean updateVisuals = this.updateVisuals(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(updateVisuals ? 1 : 0);
          }
          break;
          case 11: {
            boolean prerenderUrl = this.prerenderUrl(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(prerenderUrl ? 1 : 0);
          }
          break;
          case 12: {
            // Flags are read after the Uri and before the Bundle; reordering either side shifts
            // every later field.
            boolean launchUrlWithFlags = this.launchUrlWithFlags(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR), data.readInt(),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(launchUrlWithFlags ? 1 : 0);
          }
          break;
          case 13: {
            boolean setRelationshipOptions = this.setRelationshipOptions(
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()),
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(setRelationshipOptions ? 1 : 0);
          }
          break;
          case 14: {
            ICustomTabsCallback callback =
                ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
            // The channel binder is handed on as-is.
            IBinder channel = data.readStrongBinder();
            boolean requestPostMessageChannel = this.requestPostMessageChannel(callback, channel,
                (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            reply.writeInt(requestPostMessageChannel ? 1 : 0);
          }
          break;
          default:
            // Unknown codes fall back to Binder's default handling, which covers its built-in
            // codes and reports the rest as not handled.
            return super.onTransact(code, data, reply, flags_);
        }

        // Returning true tells the Binder layer the code was handled and the reply holds a result.
        return true;
      }
    }

    /**
     * Client side: wraps a remote binder and turns each forwarded call into a synchronous
     * transaction carrying the stub's matching code.
     */
    public static class CustomTabsServiceProxy implements CustomTabsService {
      /**
       * Binder of the serving object; every forwarded call is sent to it.
       */
      public IBinder remote;

      public CustomTabsServiceProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public boolean prerenderUrl(ICustomTabsCallback callback, Uri uri, Bundle options)
          throws RemoteException {
        // Both parcels come from the shared pool and go back in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
          // The token is written first because the stub enforces it before reading any argument.
          data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
          data.writeStrongInterface(callback);
          // Each Parcelable is preceded by a presence int, so a null uri or options is allowed.
          ParcelHelper.writeParcelable(data, uri, 0);
          ParcelHelper.writeParcelable(data, options, 0);
          // Code 11 selects the prerenderUrl case; flags 0 makes the call wait for the reply.
          this.remote.transact(11, data, reply, 0);
          // Rethrows any exception the stub wrote into the reply; otherwise the next int is the
          // result.
          reply.readException();
          boolean accepted;
          // Any nonzero value counts as true, matching the stub's 1/0 encoding.
          if (reply.readInt() != 0) {
            accepted = true;
          } else {
            accepted = false;
          }

          result = accepted;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      @Override
      public boolean updateVisuals(ICustomTabsCallback callback, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
          data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
          data.writeStrongInterface(callback);
          ParcelHelper.writeParcelable(data, args, 0);
          // Code 10 selects the updateVisuals case.
          this.remote.transact(10, data, reply, 0);
          reply.readException();
          boolean accepted;
          if (reply.readInt() != 0) {
            accepted = true;
          } else {
            accepted = false;
          }

          result = accepted;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      @Override
      public boolean warmup(long flags) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
          data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
          // Written as a long because the stub reads it with readLong.
          data.writeLong(flags);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          boolean accepted;
          if (reply.readInt() != 0) {
            accepted = true;
          } else {
            accepted = false;
          }

          result = accepted;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      @Override
      public IBinder asBinder() {
        // Unlike the stub, the proxy reports the remote binder.
        return this.remote;
      }

      @Override
      public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
          data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
          data.writeStrongInterface(callback);
          // Code 3 selects the newSession case.
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          boolean accepted;
          if (reply.readInt() != 0) {
            accepted = true;
          } else {
            accepted = false;
          }

          result = accepted;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      @Override
      public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
          data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
          data.writeStrongInterface(callback);
          ParcelHelper.writeParcelable(data, uri, 0);
          // Code 7 selects the mayLaunchUrl case.
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          boolean accepted;
          if (reply.readInt() != 0) {
            accepted = true;
          } else {
            accepted = false;
          }

          result = accepted;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      @Override
      public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
          data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
          data.writeStrongInterface(callback);
          data.writeString(message);
          ParcelHelper.writeParcelable(data, extras, 0);
          // Code 8 selects the postMessage case.
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          // The reply int is returned as-is, not reduced to a boolean.
          result = reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      // These calls are not forwarded by this proxy.
      @Override
      public boolean prefetchUrls(ICustomTabsCallback callback, Uri uri, Bundle args, List bundles) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean launchUrlWithFlags(ICustomTabsCallback callback, Uri uri, int flags, Bundle args) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean setOptions(ICustomTabsCallback callback, Bundle options) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean setRelationshipOptions(ICustomTabsCallback callback, Bundle options) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean requestPostMessageChannel(ICustomTabsCallback callback, IBinder channel, Bundle args) {
        throw new UnsupportedOperationException();
      }

      @Override
      public Bundle sendExtraCommand(String command, Bundle args) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle args) {
        throw new UnsupportedOperationException();
      }

    }
  }

  /**
   * Frames a nullable Parcelable as a presence int followed, when present, by its contents.
   */
  abstract class ParcelHelper {
    public static Object readParcelable(Parcel in, Parcelable.Creator c) {
      return readTypedObject(in, c);
    }

    public static void writeParcelable(Parcel out, Parcelable p, int parcelableFlags) {
      writeTypedObject(out, p, parcelableFlags);
    }

    public static Object readTypedObject(Parcel in, Parcelable.Creator c) {
      // Example: a null value was written as just 0, so this returns null without calling the
      // creator or reading further.
      return in.readInt() != 0 ? c.createFromParcel(in) : null;
    }

    public static void writeTypedObject(Parcel out, Parcelable p, int parcelableFlags) {
      if (p != null) {
        // The 1 marker tells readTypedObject to call the creator for the bytes that follow.
        out.writeInt(1);
        p.writeToParcel(out, parcelableFlags);
      } else {
        out.writeInt(0);
      }

    }
  }
}
