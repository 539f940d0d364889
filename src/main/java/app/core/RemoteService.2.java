package app.core;

import android.os.IInterface;

/**
 * Binder interface that adds nothing beyond IInterface's asBinder().
 */
public interface RemoteService extends IInterface {
}
