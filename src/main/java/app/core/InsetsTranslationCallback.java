package app.core;

import android.view.View;

import java.util.List;

public class InsetsTranslationCallback extends InsetsAnimation.Callback {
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
    public void onEnd(InsetsAnimation animation) {
        // Clears the offset so the view rests at its layout position.
        this.view.setTranslationY(0.0f);
    }

    @Override
    public void onPrepare(InsetsAnimation animation) {
        this.view.getLocationOnScreen(this.location);
        // Records the on-screen Y before the animation changes the layout.
        this.startY = this.location[1];
    }

    @Override
    public InsetsSnapshot onProgress(InsetsSnapshot windowInsets, List list) {
        Object found = null;
        for(Object object : list) {
            if((((InsetsAnimation)object).getTypeMask() & InsetsSnapshot.Type.ime()) != 0) {
                found = object;
                break;
            }
        }
        InsetsAnimation animation = (InsetsAnimation)found;
        if(animation != null) {
            // Only an IME animation moves the view. Its translation is interpolated between the
            // starting offset and 0 by the animation's fraction.
            float translated = Interpolation.lerp(this.translationY, 0, animation.getFraction());
            this.view.setTranslationY(translated);
        }
        return windowInsets;
    }

    @Override
    public InsetsAnimation.Bounds onStart(InsetsAnimation animation, InsetsAnimation.Bounds bounds) {
        this.view.getLocationOnScreen(this.location);
        int y = this.location[1];
        // Makes the view appear where it was before the layout moved. For example, startY 1200 and
        // a new y of 900 give a translation of 300.
        this.translationY = this.startY - y;
        this.view.setTranslationY(this.translationY);
        return bounds;
    }
}
