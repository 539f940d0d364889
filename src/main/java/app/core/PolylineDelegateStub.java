/*
 * Turns a binder into a PolylineDelegate. A null binder gives null, a local object registered
 * under the polyline descriptor is returned as is, and any other binder is wrapped in a
 * PolylineDelegateProxy so calls go across the binder.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolylineDelegateStub extends BinderStub implements PolylineDelegate {
    protected PolylineDelegateStub() {
        super(null);
    }

    public static PolylineDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");

        if (localInterface instanceof PolylineDelegate) {
            return (PolylineDelegate) localInterface;
        } else {
            return new PolylineDelegateProxy(binder);
        }
    }
}
