/*
 * Keeps a view moving with the on-screen keyboard instead of jumping. onPrepare records the view's
 * screen y before the layout changes; onStart measures the new y and offsets the view back by the
 * difference; onProgress eases that offset to zero; onEnd clears it. The platform calls them in
 * that order, and startY and translationY carry values between the calls.
 */
package app.core;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import androidx.compose.ui.util.MathHelpersKt;

import android.view.View;

import java.util.List;

public class InsetsTranslationCallback extends WindowInsetsAnimation.Callback {
    public final View view;
    public final int[] location;
    public int startY;
    public int translationY;

    public InsetsTranslationCallback(View view) {
        super(0);
        this.view = view;
        this.location = new int[2];
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        // Resets to 0 so the view rests at its laid-out position even if the last progress
        // fraction was below 1.
        this.view.setTranslationY(0.0f);
    }

    @Override
    public void onPrepare(WindowInsetsAnimation animation) {
        this.view.getLocationOnScreen(this.location);
        // Read before the layout change, so it is the position the view is moved back to.
        this.startY = this.location[1];
    }

    @Override
    public WindowInsets onProgress(WindowInsets windowInsets, List list) {
        Object found = null;
        for(Object object : list) {
            // Only an animation that includes the IME type drives the offset; when none is
            // running, the view is left as it is.
            if((((WindowInsetsAnimation)object).getTypeMask() & WindowInsets.Type.ime()) != 0) {
                found = object;
                break;
            }
        }
        WindowInsetsAnimation animation = (WindowInsetsAnimation)found;
        if(animation != null) {
            // Example: a jump of 300 px gives a translation of 300 at fraction 0, 150 at 0.5 and 0
            // at 1.
            float translated = MathHelpersKt.lerp(this.translationY, 0, animation.getFraction());
            this.view.setTranslationY(translated);
        }
        return windowInsets;
    }

    @Override
    public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        this.view.getLocationOnScreen(this.location);
        int y = this.location[1];
        // If the view moved up 300 px, startY - y is +300, which pushes it back down to where it
        // was.
        this.translationY = this.startY - y;
        this.view.setTranslationY(this.translationY);
        return bounds;
    }
}
