/*
 * Binder proxy that binds the given IBinder to the auth API interface descriptor passed to its
 * base class.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class AuthService extends BaseBinderProxy implements IInterface {
    public AuthService(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
