package app.core;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding of the ride screen's full-screen control (included in ride_activity); RideActivityBinding builds it
 * from the included view.
 */
public final class FullscreenBinding {
    public final FrameLayout root;

    private FullscreenBinding(FrameLayout root) {
        this.root = root;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static FullscreenBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FullscreenBinding((FrameLayout) rootView);
    }
}
