/*
 * Marker for an Android binder interface that adds nothing beyond IInterface.
 */
package app.core;

import android.os.IInterface;

public interface RemoteService extends IInterface {}
