/*
 * The first onStart applies slide_up_rl as the enter animation and stand as the exit animation;
 * each later onStart applies no enter animation and slide_up_lr as the exit.
 */
package app.ray.smartdriver.analytics.gui;

import ray.radardetector.R;

public abstract class HorizontalTransitionActivity extends BaseActivity {

    public boolean firstStart = true;

    @Override
    public void onStart() {
        super.onStart();

        if (firstStart) {
            overridePendingTransition(R.anim.slide_up_rl, R.anim.stand);
            firstStart = false;
        } else {
            overridePendingTransition(0, R.anim.slide_up_lr);
        }
    }
}
