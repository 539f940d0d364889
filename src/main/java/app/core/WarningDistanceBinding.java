package app.core;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding of the ride screen's warning distance panel (included in ride_activity); RideActivityBinding builds it
 * from the included view.
 */
public final class WarningDistanceBinding {
    public final FrameLayout root;

    private WarningDistanceBinding(FrameLayout root) {
        this.root = root;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static WarningDistanceBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new WarningDistanceBinding((FrameLayout) rootView);
    }
}
