package app.core;

import android.view.View;

/** Small view animations. */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    /** Fades the view in from transparent over 300 ms. */
    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300).start();
    }
}
