package app.core;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding of the ride screen's fuel offer panel (included in ride_activity); RideActivityBinding builds it
 * from the included view.
 */
public final class FuelBinding {
    public final FrameLayout root;

    private FuelBinding(FrameLayout root) {
        this.root = root;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static FuelBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FuelBinding((FrameLayout) rootView);
    }
}
